/*
 * Reads a branch's queue entries not yet served, in id order, looking the branch up by its code.
 * It also marks a single entry as served, storing the printing result and the serving user.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.FilaPDV;

import java.util.List;

public class FilaPDVHelper {

    public List<FilaPDV> getFilaPendente(String codigoFilial) {
        return new Sql("SELECT q.* FROM filapdv q JOIN filial f ON f.id = q.idFilial WHERE f.codigo = ? AND NOT q.atendido"
                + " ORDER BY q.id", codigoFilial).getLista(FilaPDV.class);
    }

    /**
     * The NOT atendido guard makes this a one-time claim. When executa reports zero rows, the id
     * is unknown or already served, so a second caller marking the same entry gets the exception
     * instead of overwriting the first result.
     */
    public void atualizaParaAtendido(String retornoImpressao, Long idFila, Sessao sessao) throws UnicoMensagemUsuarioException {
        if (new Sql("UPDATE filapdv SET atendido = TRUE, retornoImpressao = ?, idUsuarioAtendimento = ? WHERE id = ? AND NOT atendido",
                retornoImpressao, sessao.getIdUsuario(), idFila).executa() == 0) {
            throw new UnicoMensagemUsuarioException("Fila " + idFila + " inexistente ou já atendida");
        }
    }
}
