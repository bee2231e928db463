package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

/** A product's barcode. */
@Getter
@Setter
public class ProdutoEan {
    private Long id;
    private Long idProduto;
    private String ean;
}
