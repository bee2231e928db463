/*
 * Pairs a promotion id with its quantidadeVendida total.
 */
package unipaf.dto.pdv;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PromocaoQuotaResponse {

    private Long idPromocao;
    private BigDecimal quantidadeVendida;
}
