/*
 * Cancels an NF-e by access key for the session's branch. It posts the key and the justification
 * to SEFAZ through NotaFiscalRN and requires the cancelled status back. It then stores the status
 * and the protocol on the matching operacao row and returns them to the caller.
 */
package br.telnerio.commons.modulo.notafiscal;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalRN;

import java.util.Map;

import lombok.AllArgsConstructor;

import unipaf.dto.pdv.CancelamentoNFeResponse;

@AllArgsConstructor
public class CancelamentoPDVNotaFiscalRN {

    private final Sessao sessao;
    private final String chaveAcesso;
    private final String justificativa;

    public CancelamentoNFeResponse cancelar() throws UnicoMensagemUsuarioException {
        Map<String, String> retorno = NotaFiscalRN.getInstance().enviarSefaz("cancelamento",
                Map.of("chave", chaveAcesso, "justificativa", justificativa));
        // A missing or non-numeric status makes parseInt throw NumberFormatException.
        int status = Integer.parseInt(retorno.get("status"));
        // Any other status aborts with that status as the code and SEFAZ's motivo as the message,
        // before the database is touched.
        if (status != NotaFiscalRN.CANCELADA) {
            throw new UnicoMensagemUsuarioException(String.valueOf(status), retorno.get("motivo"));
        }
        // The branch filter limits the update to operations of the session's branch.
        new Sql("UPDATE operacao SET statusNfe = ?, protocoloCancelamentoNfe = ? WHERE chaveNfe = ? AND idFilial = ?", status,
                retorno.get("protocolo"), chaveAcesso, sessao.getIdFilial()).executa();
        return new CancelamentoNFeResponse(status, retorno.get("motivo"), retorno.get("protocolo"));
    }
}
