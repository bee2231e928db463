/*
 * Records a processing failure for an operation as a row in pendenciaprocessamento, stamped with
 * the current date and time from DataHoraFactory.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.enuns.pafecf.TipoPendencia;

public class PendenciaProcessamentoRN {

    private static final PendenciaProcessamentoRN INSTANCE = new PendenciaProcessamentoRN();

    public static PendenciaProcessamentoRN getInstance() {
        return INSTANCE;
    }

    public void incluirPendencia(Long idOperacao, TipoPendencia tipo, Throwable erro) throws UnicoMensagemUsuarioException {
        try {
            // Only erro.toString(), the class name and message, is stored; the stack trace is not
            // kept.
            new Sql("INSERT INTO pendenciaprocessamento (idOperacao, tipoPendencia, erro, dataHora) VALUES (?, ?, ?, ?)",
                    idOperacao, tipo, erro.toString(), DataHoraFactory.getDataHora()).executa();
        } catch (RuntimeException e) {
            // A runtime failure while inserting is rethrown as the checked user-message exception,
            // carrying only the cause's message.
            throw new UnicoMensagemUsuarioException("Erro ao incluir pendencia: " + e.getMessage());
        }
    }
}
