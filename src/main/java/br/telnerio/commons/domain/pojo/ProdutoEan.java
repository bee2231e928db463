/*
 * Links one EAN barcode to a product, so a product can have many.
 */
package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProdutoEan {
    private Long id;
    private Long idProduto;
    private String ean;
}
