/*
 * Processing states: waiting to process, processed, waiting for cancellation, and cancelled.
 */
package br.telnerio.commons.domain.pojo.enuns.pafecf;

import lombok.Getter;

@Getter
public enum StatusProcessamento {
    PROCESSAR(0), PROCESSADO(1), PROCESSAR_CANCELAMENTO(2), CANCELADO(3);

    private final Integer id;

    StatusProcessamento(Integer id) {
        this.id = id;
    }
}
