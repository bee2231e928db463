/*
 * Holds daily and monthly distributions for a top-ten dashboard.
 */
package br.telnerio.commons.domain.pojo.dashboard;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TopTenDashBoard {

    private List<DistribuicaoDiariaDashBoard> distribuicoesDiarias;
    private List<DistribuicaoMensalDashBoard> distribuicaoMensais;

    /**
     * Uses the daily list when it is non-null, and otherwise the monthly one, so at least one must
     * be set. For example, descriptions A, B, A give [A, B], in first-seen order, as an
     * unmodifiable list.
     */
    public List<String> getOrigens() {
        return (distribuicoesDiarias != null ? distribuicoesDiarias : distribuicaoMensais).stream()
                .map(DistribuicaoDashBoard::getDescricaoorigem).distinct().toList();
    }
}
