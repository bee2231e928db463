/*
 * Holds the start and end dates that AbstractWidgetService uses as they are when the filter is
 * PERIODO.
 */
package br.telnerio.core.dashboard.base;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FiltroDashboard {

    private LocalDate dataInicial;
    private LocalDate dataFinal;
}
