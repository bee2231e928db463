/*
 * Data for the billing widget: the rows, the origin names and the time of the summary.
 */
package br.telnerio.commons.domain.pojo.dashboard;

import br.telnerio.commons.domain.pojo.RegistroDistribuicaoDashBoardWrapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FaturamentoWidgetWrapper {

    /**
     * Starts empty, so addRegistro works without any setup unless setRegistros replaces the list
     * with null.
     */
    private List<RegistroDistribuicaoDashBoardWrapper> registros = new ArrayList<>();
    private List<String> origens;
    private LocalDateTime dataResumo;

    /**
     * Appends in call order, so rows keep the order they were added in.
     */
    public void addRegistro(RegistroDistribuicaoDashBoardWrapper registro) {
        registros.add(registro);
    }
}
