/*
 * Lists every PDV status row, ordered by branch and then PDV. It also turns a row into StatusPdvEx
 * by copying its values and adding how far the PDV's replication trails the server's.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.pafecf.StatusPdv;
import br.telnerio.commons.domain.pojo.pafecf.StatusPdvEx;

import java.util.List;

public class StatusPdvRN extends BaseRN<StatusPdv> {

    private static final StatusPdvRN INSTANCE = new StatusPdvRN();

    private StatusPdvRN() {
        super(StatusPdv.class);
    }

    public static StatusPdvRN getInstance() {
        return INSTANCE;
    }

    public List<StatusPdv> buscarListaParaExibirStatus() {
        return listar("1 = 1 ORDER BY idFilial, pdv");
    }

    public StatusPdvEx toStatusPdvEx(StatusPdv status, Long ultimoIdReplicadorServidor) {
        StatusPdvEx statusEx = new StatusPdvEx();
        BeanUtil.copiarValores(status, statusEx, true, true, null);
        // A PDV that never replicated counts as id 0; ultimoIdReplicadorServidor must be non-null
        // because it is unboxed below.
        long ultimoIdPdv = status.getUltimoIdReplicador() == null ? 0 : status.getUltimoIdReplicador();
        // Server 150 and PDV 120 give an atraso of 30; a PDV ahead at 160 gives 0.
        statusEx.setAtraso(Math.max(0, ultimoIdReplicadorServidor - ultimoIdPdv));
        return statusEx;
    }
}
