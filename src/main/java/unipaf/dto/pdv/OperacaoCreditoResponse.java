/*
 * Pairs an Operacao with a BigDecimal credito value; both are settable.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.domain.pojo.Operacao;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OperacaoCreditoResponse {

    private Operacao operacao;
    private BigDecimal credito;
}
