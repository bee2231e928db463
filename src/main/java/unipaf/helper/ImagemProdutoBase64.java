/*
 * Returns a product's stored image as a Base64 string; it is registered as a Spring component.
 */
package unipaf.helper;

import br.telnerio.commons.core.sql.Sql;

import java.util.Base64;

import org.springframework.stereotype.Component;

import unipaf.dto.pdv.ImagemProdutoRequest;

@Component
public class ImagemProdutoBase64 {

    public String getImagem(ImagemProdutoRequest request) {
        try (Sql sql = new Sql("SELECT imagem FROM produtoimagem WHERE idProduto = ?", request.getIdProduto())) {
            sql.executaQuery();
            // Only the first row is read, and null comes back when the product has no image row.
            // The column value must be a byte array for the cast.
            return sql.next() ? Base64.getEncoder().encodeToString((byte[]) sql.getObject("imagem")) : null;
        }
    }
}
