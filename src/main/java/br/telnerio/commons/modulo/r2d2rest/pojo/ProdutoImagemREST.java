/*
 * A product's image bytes, either as stored or shrunk before sending.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProdutoImagemREST {
    private Long idProduto;
    private byte[] imagem;
}
