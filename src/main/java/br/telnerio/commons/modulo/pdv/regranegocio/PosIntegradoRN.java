/*
 * Lists a branch's integrated POS records, ordered by id, and keeps only those whose id
 * ServidorLicenca reports as released; the filtering happens in memory after the query.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.PosIntegrado;
import br.telnerio.stub.licenca.ServidorLicenca;

import java.util.List;

public class PosIntegradoRN extends BaseRN<PosIntegrado> {

    private static final PosIntegradoRN INSTANCE = new PosIntegradoRN();

    private PosIntegradoRN() {
        super(PosIntegrado.class);
    }

    public static PosIntegradoRN getInstance() {
        return INSTANCE;
    }

    public List<PosIntegrado> buscarListaLicenciados(Long idFilial) {
        // An empty list means either no POS is registered for the branch or none of them is
        // released.
        return listar("idFilial = ? ORDER BY id", idFilial).stream().filter(pos -> ServidorLicenca.isPosIntegradoLiberado(pos.getId())).toList();
    }
}
