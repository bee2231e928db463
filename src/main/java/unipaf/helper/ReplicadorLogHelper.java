/*
 * Serves replicator log entries after a given id, and the newest id, both taken from
 * ReplicadorLogRN.
 */
package unipaf.helper;

import br.telnerio.commons.domain.pojo.replicador.ReplicadorLog;
import br.telnerio.commons.modulo.pdv.regranegocio.ReplicadorLogRN;

import java.util.List;

import unipaf.dto.pdv.ReplicadorLogRequest;

public class ReplicadorLogHelper {

    public List<ReplicadorLog> getReplicadorLog(ReplicadorLogRequest request) {
        // A null ultimoId is treated as 0, which asks for the entries after id 0.
        return ReplicadorLogRN.getInstance().buscarListaApos(request.getUltimoId() == null ? 0 : request.getUltimoId());
    }

    public long getUltimoId() {
        return ReplicadorLogRN.getInstance().getUltimoId();
    }
}
