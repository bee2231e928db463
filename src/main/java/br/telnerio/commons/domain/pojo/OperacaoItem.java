/*
 * A line of an Operacao, found through idOperacao, with product, variation, batch, location,
 * quantity, price and total.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OperacaoItem {

    private Long id;
    private Long idOperacao;
    private Long idProduto;
    private String variacao;
    private Long idLote;
    private Long idLocalEstoque;
    private BigDecimal quantidade;
    private BigDecimal preco;
    /**
     * Stored as its own field, not computed from quantidade and preco here.
     */
    private BigDecimal total;
    private boolean cancelado;
}
