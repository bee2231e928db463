/*
 * Pairs an idPautaPreco with a preco value, both set by the constructor.
 */
package unichef.unimobile.pojo;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class PrecoRP {
    private Long idPautaPreco;
    private BigDecimal preco;
}
