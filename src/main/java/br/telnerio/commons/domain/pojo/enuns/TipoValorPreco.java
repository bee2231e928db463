package br.telnerio.commons.domain.pojo.enuns;

import lombok.Getter;

/** Whether an item is valued at the sale price or at cost. */
@Getter
public enum TipoValorPreco {
    PRECO(0), CUSTO(1);

    private final Integer id;

    TipoValorPreco(Integer id) {
        this.id = id;
    }
}
