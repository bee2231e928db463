/*
 * One kit component row: the kit product, the component product, and its quantity.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KitREST {
    private Long idProdutoKit;
    private Long idProduto;
    private BigDecimal quantidade;
}
