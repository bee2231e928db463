/*
 * Lists a customer's receivable documents that still have an open balance.
 */
package unipaf.helper;

import br.telnerio.commons.core.sql.Sql;

import java.util.List;

import unipaf.dto.pdv.ListaDocumentoReceberRequest;
import unipaf.pojo.DocumentoReceber;

public class DocumentoReceberPdv {

    /**
     * The request's idCliente is passed on as idEntidade. Rows with saldo above zero come from
     * every branch, earliest due date first.
     */
    public List<DocumentoReceber> getLista(ListaDocumentoReceberRequest request) {
        return getAbertos(request.getIdCliente());
    }

    public List<DocumentoReceber> getAbertos(Long idEntidade) {
        return new Sql("SELECT * FROM documentoreceber WHERE idEntidade = ? AND saldo > 0 ORDER BY dataVencimento",
                idEntidade).getLista(DocumentoReceber.class);
    }
}
