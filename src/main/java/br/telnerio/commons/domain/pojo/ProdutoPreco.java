/*
 * A product's resolved price, plus its promotional price and promotion.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProdutoPreco {

    private BigDecimal preco;
    /**
     * Starts at zero rather than null.
     */
    private BigDecimal precoPromocao = BigDecimal.ZERO;
    private Long idPromocao;
}
