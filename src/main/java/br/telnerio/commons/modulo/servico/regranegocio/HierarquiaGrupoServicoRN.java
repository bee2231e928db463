/*
 * Exposes one shared HierarquiaRN specialized for HierarquiaGrupoServico, created eagerly when the
 * class loads. The private constructor forces callers through getInstance, and all hierarchy
 * behavior comes from the superclass.
 */
package br.telnerio.commons.modulo.servico.regranegocio;

import br.telnerio.commons.domain.pojo.HierarquiaGrupoServico;
import br.telnerio.commons.domain.regranegocio.HierarquiaRN;

public class HierarquiaGrupoServicoRN extends HierarquiaRN<HierarquiaGrupoServico> {

    private static final HierarquiaGrupoServicoRN INSTANCE = new HierarquiaGrupoServicoRN();

    private HierarquiaGrupoServicoRN() {
        super(HierarquiaGrupoServico.class);
    }

    public static HierarquiaGrupoServicoRN getInstance() {
        return INSTANCE;
    }
}
