/*
 * Web sale item that adds packaging, price list, variations as text, and minimum and original
 * prices to ProdutoItem.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemWeb extends ProdutoItem {

    /** 0, null or -1: no packaging. */
    private Long idEmbalagem;
    private Long pautaPreco;
    private String variacoes;
    private BigDecimal precoMinimoVenda;
    private BigDecimal precoProdutoOriginal;
}
