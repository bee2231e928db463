/*
 * Looks up a customer's credit note for the request's branch and identifier. The request is kept
 * from construction, so getContraVale needs no arguments.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;

import unipaf.dto.pdv.DocumentoPagarRequest;
import unipaf.pojo.DocumentoPagar;

public class DocumentoPagarHelper {

    private final DocumentoPagarRequest request;

    public DocumentoPagarHelper(DocumentoPagarRequest request) {
        this.request = request;
    }

    /**
     * Only rows flagged contraVale with saldo above zero match, so a fully spent note gets the
     * same message as a missing one. When several rows match, the first one returned is used.
     */
    public DocumentoPagar getContraVale() throws UnicoMensagemUsuarioException {
        return new Sql("SELECT * FROM documentopagar WHERE idFilial = ? AND identificador = ? AND contraVale AND saldo > 0",
                request.getSessao().getIdFilial(), request.getIdentificador()).getLista(DocumentoPagar.class).stream().findFirst()
                .orElseThrow(() -> new UnicoMensagemUsuarioException("Contra vale " + request.getIdentificador()
                        + " inexistente ou já utilizado"));
    }
}
