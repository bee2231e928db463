/*
 * Looks up payable and receivable documents and swaps the receivable behind a payment. Lookups by
 * branch code or by document number return the first matching row. substituirDocumento deletes the
 * old receivable, saves the new one for the session's branch, and repoints the payment to the new
 * number, in that order. RECEBER is one static BaseRN shared for the save.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.OperacaoPagamento;

import java.time.LocalDate;

import unipaf.pojo.DocumentoPagar;
import unipaf.pojo.DocumentoReceber;

public class FinanceiroHelper {

    /**
     * An anonymous subclass of BaseRN bound to DocumentoReceber, created once for the whole class.
     */
    private static final BaseRN<DocumentoReceber> RECEBER = new BaseRN<>(DocumentoReceber.class) {
    };

    /**
     * Returns null rather than throwing when the branch code and identifier match nothing.
     */
    public DocumentoPagar getDocumentoPagar(String codigoFilial, String identificador) {
        return new Sql("SELECT d.* FROM documentopagar d JOIN filial f ON f.id = d.idFilial WHERE f.codigo = ? AND d.identificador = ?",
                codigoFilial, identificador).getLista(DocumentoPagar.class).stream().findFirst().orElse(null);
    }

    /**
     * The document number is searched in every branch. The default due date is set only on the
     * returned object and is not written back.
     */
    public DocumentoReceber getDocumentoReceberPorNumero(String documento, LocalDate dataVencimentoPadrao)
            throws UnicoMensagemUsuarioException {
        DocumentoReceber documentoReceber = new Sql("SELECT * FROM documentoreceber WHERE documento = ?", documento)
                .getLista(DocumentoReceber.class).stream().findFirst()
                .orElseThrow(() -> new UnicoMensagemUsuarioException("Documento " + documento + " não encontrado"));
        if (documentoReceber.getDataVencimento() == null) {
            documentoReceber.setDataVencimento(dataVencimentoPadrao);
        }
        return documentoReceber;
    }

    public static void substituirDocumento(String uuidPagamento, DocumentoReceber novoDocumento, Sessao sessao)
            throws UnicoMensagemUsuarioException {
        OperacaoPagamento pagamento = new Sql("SELECT * FROM operacaopagamento WHERE uuid = ?", uuidPagamento)
                .getLista(OperacaoPagamento.class).stream().findFirst()
                .orElseThrow(() -> new UnicoMensagemUsuarioException("Pagamento " + uuidPagamento + " não encontrado"));
        // The old receivable is found through the payment's current documento, limited to the
        // session's branch; a payment with no match in that branch deletes nothing.
        new Sql("DELETE FROM documentoreceber WHERE documento = ? AND idFilial = ?", pagamento.getDocumento(), sessao.getIdFilial()).executa();
        // The id is cleared and the branch is taken from the session, so whatever the caller sent
        // in those two fields is not kept.
        novoDocumento.setId(null);
        novoDocumento.setIdFilial(sessao.getIdFilial());
        RECEBER.gravar(novoDocumento);
        // Runs after the save, so the payment points at the number the new document was stored
        // with.
        new Sql("UPDATE operacaopagamento SET documento = ? WHERE uuid = ?", novoDocumento.getDocumento(), uuidPagamento).executa();
    }
}
