/*
 * Singleton BaseRN bound to DistribuicaoDiariaDashBoard with no queries of its own, so callers use
 * the inherited BaseRN operations through getInstance.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.dashboard.DistribuicaoDiariaDashBoard;

public class DistribuicaoDiariaDashBoardCommonRN extends BaseRN<DistribuicaoDiariaDashBoard> {

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final DistribuicaoDiariaDashBoardCommonRN INSTANCE = new DistribuicaoDiariaDashBoardCommonRN();

    private DistribuicaoDiariaDashBoardCommonRN() {
        super(DistribuicaoDiariaDashBoard.class);
    }

    public static DistribuicaoDiariaDashBoardCommonRN getInstance() {
        return INSTANCE;
    }
}
