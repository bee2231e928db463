/*
 * Dashboard date filters, with ids 0 to 5.
 */
package br.telnerio.commons.domain.pojo.enuns.dashboard;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoFiltroDataDashBoard {
    HOJE(0), ONTEM(1), SEMANA_CORRENTE(2), MES_CORRENTE(3), PERIODO(4), ANO_CORRENTE(5);

    private final Integer id;
}
