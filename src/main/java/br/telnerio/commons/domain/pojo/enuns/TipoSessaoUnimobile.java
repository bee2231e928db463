/*
 * Session types with ids 0 to 2.
 */
package br.telnerio.commons.domain.pojo.enuns;

import lombok.Getter;

@Getter
public enum TipoSessaoUnimobile {
    VENDAS(0), PDV(1), POS(2);

    private final Integer id;

    TipoSessaoUnimobile(Integer id) {
        this.id = id;
    }
}
