/*
 * Job types with numeric ids, plus a membership check.
 */
package br.telnerio.commons.domain.pojo.enuns;

import java.util.Arrays;

import lombok.Getter;

@Getter
public enum TipoJob {
    GERAL(0), ECOMMERCE(1), FATURAR_CONTRATO(2), JOB_CLEANUP(3);

    private final Integer id;

    TipoJob(Integer id) {
        this.id = id;
    }

    /**
     * For example, GERAL.in(GERAL, ECOMMERCE) is true, and a call with no arguments is always
     * false.
     */
    public boolean in(TipoJob... tipos) {
        return Arrays.asList(tipos).contains(this);
    }
}
