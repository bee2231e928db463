/*
 * Adds a cancelled operation's item quantities back to stock and marks it CANCELADO.
 */
package unipaf.processa;

import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.enuns.pafecf.StatusProcessamento;

import java.math.BigDecimal;

public class ProcessaCancelamento {

    public void processar(Operacao operacao) {
        // A sign of +1 restores what processing with a sign of -1 took out of stock.
        ProcessaOperacao.movimentarEstoque(operacao, BigDecimal.ONE);
        ProcessaOperacao.alterarStatus(operacao, StatusProcessamento.CANCELADO);
    }
}
