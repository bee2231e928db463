/*
 * Wraps a single ean string, set by the constructor and read through a getter.
 */
package unichef.unimobile.pojo;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ProdutoEanRP {
    private String ean;
}
