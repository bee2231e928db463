/*
 * Bundles a product, one item of any ProdutoItem subtype, its price, promotion and packagings for
 * a web response.
 */
package br.telnerio.commons.domain.pojo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProdutoItemWeb<T extends ProdutoItem> {

    private ProdutoDTOWeb produto;
    private T item;
    private ProdutoPreco produtoPreco;
    private Promocao promocao;
    private List<Embalagem> embalagens;
}
