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

    /** The branch's contra vale with the request's identifier, while it has an open balance. */
    public DocumentoPagar getContraVale() throws UnicoMensagemUsuarioException {
        List<DocumentoPagar> lista = new Sql("SELECT * FROM documentopagar WHERE idFilial = ? AND identificador = ? AND contraVale",
                request.getSessao().getIdFilial(), request.getIdentificador()).getLista(DocumentoPagar.class);
        if (lista.isEmpty()) {
            throw new UnicoMensagemUsuarioException("Contra vale " + request.getIdentificador() + " não encontrado");
        }
        if (lista.get(0).getSaldo().signum() <= 0) {
            throw new UnicoMensagemUsuarioException("Contra vale " + request.getIdentificador() + " já utilizado");
        }
        return lista.get(0);
    }
}
