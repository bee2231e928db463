/*
 * Base for mobile services that turns a device id into a user session, by reading the dispositivo
 * row stored for that device and session type.
 */
package br.telnerio.api.mobile;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Dispositivo;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.UsuarioRN;

import java.util.List;

public abstract class AbstractBaseService {

    protected Sessao getSessao(String deviceID, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException {
        List<Dispositivo> registros = new Sql("SELECT * FROM dispositivo WHERE deviceID = ? AND tipoSessao = ?", deviceID, tipo)
                .getLista(Dispositivo.class);
        // An unknown device, or one registered only under another session type, is refused with
        // code MOB01 naming the device id.
        if (registros.isEmpty()) {
            throw new UnicoMensagemUsuarioException("MOB01", "Dispositivo " + deviceID + " não registrado");
        }
        // If several rows match, the first one returned is used. The query has no ORDER BY, so
        // which row comes first is up to the database.
        Dispositivo dispositivo = registros.get(0);
        // The user and branch are looked up from the ids on the device row each time this method
        // is called.
        return new Sessao(UsuarioRN.getInstance().buscarPorId(dispositivo.getIdUsuario()),
                FilialRN.getInstance().buscarPorId(dispositivo.getIdFilial()));
    }
}
