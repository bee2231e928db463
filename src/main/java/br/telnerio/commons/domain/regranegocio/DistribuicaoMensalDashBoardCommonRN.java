/*
 * Singleton BaseRN bound to DistribuicaoMensalDashBoard with no queries of its own, so callers use
 * the inherited BaseRN operations through getInstance.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.dashboard.DistribuicaoMensalDashBoard;

public class DistribuicaoMensalDashBoardCommonRN extends BaseRN<DistribuicaoMensalDashBoard> {

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final DistribuicaoMensalDashBoardCommonRN INSTANCE = new DistribuicaoMensalDashBoardCommonRN();

    private DistribuicaoMensalDashBoardCommonRN() {
        super(DistribuicaoMensalDashBoard.class);
    }

    public static DistribuicaoMensalDashBoardCommonRN getInstance() {
        return INSTANCE;
    }
}
