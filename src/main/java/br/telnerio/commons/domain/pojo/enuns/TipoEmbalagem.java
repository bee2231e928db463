package br.telnerio.commons.domain.pojo.enuns;

import lombok.Getter;

/** What a packaging is used for. */
@Getter
public enum TipoEmbalagem {
    COMPRAVENDA(0), COMPRA(1), VENDA(2);

    private final Integer id;

    TipoEmbalagem(Integer id) {
        this.id = id;
    }
}
