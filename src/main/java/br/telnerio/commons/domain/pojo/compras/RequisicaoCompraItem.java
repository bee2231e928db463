/*
 * A requisition line, with product and unit both as text and as ids, plus quantity.
 */
package br.telnerio.commons.domain.pojo.compras;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RequisicaoCompraItem {

    private Long id;
    private Long idRequisicaoCompra;
    private String produto;
    private String unidadeMedida;
    private Long idProduto;
    private Long idUnidadeMedida;
    private BigDecimal quantidade;
}
