package br.telnerio.commons.domain.pojo.enuns;

import lombok.Getter;

@Getter
public enum StatusDAV {
    FECHADO(1), CANCELADO(2), NOTAFISCAL_GERADA(3), PDV(4);

    private final Integer id;

    StatusDAV(Integer id) {
        this.id = id;
    }
}
