package br.telnerio.commons.domain.pojo.enuns.pafecf;

import lombok.Getter;

/** The processing step of an operation that failed and was left pending. */
@Getter
public enum TipoPendencia {
    PROCESSAMENTO(0), CANCELAMENTO(1);

    private final Integer id;

    TipoPendencia(Integer id) {
        this.id = id;
    }
}
