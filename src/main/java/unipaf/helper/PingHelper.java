/*
 * Handles a terminal's heartbeat and logout. Each ping upserts the terminal's status row as logged
 * in, with its user, version and last replicated id. It then answers with the server time, the
 * latest replicator id and the system version. Logout clears the user and the logged flag on the
 * same row.
 */
package unipaf.helper;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.UnicoSistema;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.modulo.pdv.regranegocio.ReplicadorLogRN;

import unipaf.dto.pdv.LogOutRequest;
import unipaf.dto.pdv.StatusPdvRequest;
import unipaf.servidor.StatusServidor;

public class PingHelper {

    public StatusServidor enviarReceberStatusServidor(StatusPdvRequest request) {
        Sessao sessao = request.getSessao();
        StatusServidor status = new StatusServidor();
        // The same timestamp is both stored and returned, so the terminal receives exactly the
        // time the server recorded.
        status.setDataHora(DataHoraFactory.getDataHora());
        // KEY (idFilial, pdv) keeps one row per terminal in a branch, overwritten on every ping.
        new Sql("MERGE INTO statuspdv (idFilial, pdv, idUsuario, versao, ultimoIdReplicador, dataHora, logado) KEY (idFilial, pdv)"
                + " VALUES (?, ?, ?, ?, ?, ?, TRUE)", sessao.getIdFilial(), request.getPdv(), sessao.getIdUsuario(),
                request.getVersao(), request.getUltimoIdReplicador(), status.getDataHora()).executa();
        status.setUltimoIdReplicador(ReplicadorLogRN.getInstance().getUltimoId());
        status.setVersao(UnicoSistema.getVersao());
        return status;
    }

    public void logOut(LogOutRequest request) {
        // Only the row of this branch and pdv is touched; version and replicator id stay as the
        // last ping left them.
        new Sql("UPDATE statuspdv SET logado = FALSE, idUsuario = NULL WHERE idFilial = ? AND pdv = ?",
                request.getSessao().getIdFilial(), request.getPdv()).executa();
    }
}
