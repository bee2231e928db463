package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.OperacaoPagamento;

import java.time.LocalDate;
import java.util.List;

import unipaf.pojo.DocumentoPagar;
import unipaf.pojo.DocumentoReceber;

public class FinanceiroHelper {

    private static final BaseRN<DocumentoReceber> RECEBER = new BaseRN<>(DocumentoReceber.class) {
    };

    public DocumentoPagar getDocumentoPagar(String codigoFilial, String identificador) {
        List<DocumentoPagar> lista = new Sql("SELECT d.* FROM documentopagar d JOIN filial f ON f.id = d.idFilial"
                + " WHERE f.codigo = ? AND d.identificador = ?", codigoFilial, identificador).getLista(DocumentoPagar.class);
        return lista.isEmpty() ? null : lista.get(0);
    }

    public DocumentoReceber getDocumentoReceberPorNumero(String documento, LocalDate dataVencimentoPadrao)
            throws UnicoMensagemUsuarioException {
        List<DocumentoReceber> lista = new Sql("SELECT * FROM documentoreceber WHERE documento = ?", documento)
                .getLista(DocumentoReceber.class);
        if (lista.isEmpty()) {
            throw new UnicoMensagemUsuarioException("Documento " + documento + " não encontrado");
        }
        if (lista.get(0).getDataVencimento() == null) {
            lista.get(0).setDataVencimento(dataVencimentoPadrao);
        }
        return lista.get(0);
    }

    /** The payment's receivable gives way to the new one, in the session's branch. */
    public static void substituirDocumento(String uuidPagamento, DocumentoReceber novoDocumento, Sessao sessao)
            throws UnicoMensagemUsuarioException {
        List<OperacaoPagamento> pagamento = new Sql("SELECT * FROM operacaopagamento WHERE uuid = ?", uuidPagamento)
                .getLista(OperacaoPagamento.class);
        if (pagamento.isEmpty()) {
            throw new UnicoMensagemUsuarioException("Pagamento " + uuidPagamento + " não encontrado");
        }
        new Sql("DELETE FROM documentoreceber WHERE documento = ? AND idFilial = ?", pagamento.get(0).getDocumento(),
                sessao.getIdFilial()).executa();
        novoDocumento.setId(null);
        novoDocumento.setIdFilial(sessao.getIdFilial());
        RECEBER.gravar(novoDocumento);
        new Sql("UPDATE operacaopagamento SET documento = ? WHERE uuid = ?", novoDocumento.getDocumento(), uuidPagamento).executa();
    }
}
