/*
 * Turns a dashboard date filter into a start date and an end date, based on today's date from
 * DataHoraFactory. getDataBase gives the start and getDataFinal gives the end. Only PERIODO reads
 * the FiltroDashboard.
 */
package br.telnerio.core.dashboard.base.services;

import static java.time.DayOfWeek.SATURDAY;
import static java.time.DayOfWeek.SUNDAY;
import static java.time.temporal.TemporalAdjusters.lastDayOfMonth;
import static java.time.temporal.TemporalAdjusters.lastDayOfYear;
import static java.time.temporal.TemporalAdjusters.nextOrSame;
import static java.time.temporal.TemporalAdjusters.previousOrSame;

import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.enuns.dashboard.TipoFiltroDataDashBoard;
import br.telnerio.core.dashboard.base.FiltroDashboard;

import java.time.LocalDate;

/** A week runs from Sunday to Saturday. */
public abstract class AbstractWidgetService {

    protected LocalDate getDataBase(TipoFiltroDataDashBoard filtro, FiltroDashboard periodo) {
        LocalDate hoje = DataHoraFactory.getData();
        // A null filtro makes the switch throw NullPointerException. periodo may be null for every
        // case except PERIODO.
        return switch (filtro) {
            case HOJE -> hoje;
            case ONTEM -> hoje.minusDays(1);
            // Goes back to the latest Sunday, or stays on today if today is a Sunday.
            case SEMANA_CORRENTE -> hoje.with(previousOrSame(SUNDAY));
            case MES_CORRENTE -> hoje.withDayOfMonth(1);
            case PERIODO -> periodo.getDataInicial();
            case ANO_CORRENTE -> hoje.withDayOfYear(1);
        };
    }

    protected LocalDate getDataFinal(TipoFiltroDataDashBoard filtro, FiltroDashboard periodo) {
        LocalDate hoje = DataHoraFactory.getData();
        return switch (filtro) {
            // HOJE and ONTEM reuse the start date, so each yields a one-day range.
            case HOJE, ONTEM -> getDataBase(filtro, periodo);
            // On a Wednesday, this and the start date give a range from three days back to three
            // days ahead.
            case SEMANA_CORRENTE -> hoje.with(nextOrSame(SATURDAY));
            case MES_CORRENTE -> hoje.with(lastDayOfMonth());
            case PERIODO -> periodo.getDataFinal();
            case ANO_CORRENTE -> hoje.with(lastDayOfYear());
        };
    }
}
