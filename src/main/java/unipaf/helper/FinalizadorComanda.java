/*
 * Turns a customer account into a sale operation with copied items and transmits its NFC-e, all
 * inside one transaction. The constructor does the whole job. Afterwards idOperacao holds the sale
 * id only when the transmission returned status 100, and nfce holds the transmission response. On
 * that status the account is closed, its device lock cleared and a print request queued under the
 * account hash. Otherwise, or if an earlier step throws, all the writes are rolled back.
 */
package unipaf.helper;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.UnicoTransacao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.enuns.pafecf.StatusProcessamento;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalRN;
import br.telnerio.commons.modulo.pdv.regranegocio.OperacaoRN;
import br.telnerio.commons.modulo.spoolerimpressao.spooler.PrintRequest;

import java.util.List;
import java.util.UUID;

import lombok.Getter;

import unichef.pojo.ContaCliente;
import unichef.pojo.StatusContaCliente;
import unichef.regranegocio.ContaClienteRN;

import unipaf.dto.pdv.TransmissaoNFeResponse;

/** The account becomes a sale; unless its NFC-e is authorised, nothing is kept. */
@Getter
public class FinalizadorComanda {

    private Long idOperacao;
    private TransmissaoNFeResponse nfce;

    public FinalizadorComanda(Sessao sessao, ContaCliente conta) {
        Operacao operacao = new Operacao();
        operacao.setUuid(UUID.randomUUID().toString());
        operacao.setIdFilial(conta.getIdFilial());
        operacao.setData(DataHoraFactory.getData());
        operacao.setValor(ContaClienteRN.getInstance().getTotal(conta));
        operacao.setStatusProcessamento(StatusProcessamento.PROCESSAR);
        // The operation object is built before the transaction begins, so only the database writes
        // below fall under the commit or rollback.
        UnicoTransacao.beginTransaction();
        try {
            OperacaoRN.getInstance().gravar(operacao);
            // Items are copied straight from contaclienteitem by SQL, cancelled ones included with
            // their flag. They are keyed to the id the operation carries after gravar.
            new Sql("INSERT INTO operacaoitem (idOperacao, idProduto, variacao, idLote, quantidade, preco, total, cancelado) SELECT ?, idProduto,"
                    + " variacao, idLote, quantidade, preco, total, cancelado FROM contaclienteitem WHERE idContaCliente = ?", operacao.getId(), conta.getId()).executa();
            nfce = NotaFiscalRN.getInstance().transmitirNfePDV(sessao, operacao, 65);
            // idOperacao is assigned only here, and the finally block chooses commit or rollback
            // by it alone.
            if (nfce.getStatus() == 100) {
                idOperacao = operacao.getId();
                new Sql("UPDATE contacliente SET status = ?, deviceIDTrava = NULL WHERE id = ?", StatusContaCliente.FECHADA, conta.getId()).executa();
                // The print request is keyed by the account hash, which is how
                // ImpressaoDocumentoMobile later finds the latest NFC-e for that account.
                PrintRequest.enfileirar(null, conta.getHash(), PrintRequest.NFCE, List.of("NFC-e " + nfce.getChaveAcesso(), "Protocolo " + nfce.getProtocolo(),
                        "Total " + operacao.getValor()));
            }
        } finally {
            if (idOperacao != null) {
                UnicoTransacao.commit();
            } else {
                UnicoTransacao.rollback();
            }
        }
    }
}
