package br.telnerio.commons.domain.pojo;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** A product with its item, as the public API answers it. */
@Getter
@Setter
public class ProdutoItemWeb<T extends ProdutoItem> {

    private ProdutoDTOWeb produto;
    private T item;
    private ProdutoPreco produtoPreco;
    private Promocao promocao;
    private List<Embalagem> embalagens;
}
