/*
 * Stores a purchase password, senhaCompra, on an entidade row chosen by id.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;

import unipaf.dto.pdv.CadastroSenhaRequest;

public class CadastroSenhaHelper {

    public void cadastrar(CadastroSenhaRequest request) throws UnicoMensagemUsuarioException {
        Sql sql = new Sql("UPDATE entidade SET senhaCompra = ? WHERE id = ?", request.getSenha(), request.getIdCliente());
        // A result of 0 from executa is treated as no entidade having that id, and is reported as
        // a user-facing exception.
        if (sql.executa() == 0) {
            throw new UnicoMensagemUsuarioException("Cliente não encontrado.");
        }
    }
}
