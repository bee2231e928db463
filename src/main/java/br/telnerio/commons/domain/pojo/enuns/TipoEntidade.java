/*
 * Entity types with numeric ids 0 and 1.
 */
package br.telnerio.commons.domain.pojo.enuns;

import lombok.Getter;

@Getter
public enum TipoEntidade {
    CLIENTE(0), ENTREGADOR(1);

    private final Integer id;

    TipoEntidade(Integer id) {
        this.id = id;
    }
}
