package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;

import java.util.List;

import unipaf.dto.pdv.DocumentoPagarRequest;
import unipaf.pojo.DocumentoPagar;

public class DocumentoPagarHelper {

    private final DocumentoPagarRequest request;

    public DocumentoPagarHelper(DocumentoPagarRequest request) {
        this.request = request;
    }

    /** The branch's contra vale of that identifier, while some of it is left. */
    public DocumentoPagar getContraVale() throws UnicoMensagemUsuarioException {
        List<DocumentoPagar> lista = new Sql("SELECT * FROM documentopagar WHERE idFilial = ? AND identificador = ? AND contraVale"
                + " AND saldo > 0", request.getSessao().getIdFilial(), request.getIdentificador()).getLista(DocumentoPagar.class);
        if (lista.isEmpty()) {
            throw new UnicoMensagemUsuarioException("Contra vale " + request.getIdentificador() + " inexistente ou já utilizado");
        }
        return lista.get(0);
    }
}
