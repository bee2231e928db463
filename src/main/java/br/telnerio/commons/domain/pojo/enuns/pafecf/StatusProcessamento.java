package br.telnerio.commons.domain.pojo.enuns.pafecf;

import lombok.Getter;

/** Where an operation sent by a PDV terminal stands in the server's processing. */
@Getter
public enum StatusProcessamento {
    PROCESSAR(0), PROCESSADO(1), PROCESSAR_CANCELAMENTO(2), CANCELADO(3);

    private final Integer id;

    StatusProcessamento(Integer id) {
        this.id = id;
    }
}
