/*
 * A product's base price plus its per-price-list prices; precosRP is null when none exist.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import java.math.BigDecimal;
import java.util.List;

import unichef.unimobile.pojo.PrecoRP;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProdutoPrecoREST {
    private Long idProduto;
    private BigDecimal preco;
    private List<PrecoRP> precosRP;
}
