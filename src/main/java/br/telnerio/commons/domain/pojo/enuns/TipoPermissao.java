/*
 * Permission levels, ordered from none to full.
 */
package br.telnerio.commons.domain.pojo.enuns;

import lombok.Getter;

@Getter
public enum TipoPermissao {
    NENHUMA(0), LEITURA(1), TOTAL(2);

    private final Integer id;

    TipoPermissao(Integer id) {
        this.id = id;
    }
}
