/*
 * Issues the next meal-ticket number for the session's branch from the shared "ticketrefeicao"
 * counter, narrowed from long to int.
 */
package unipaf.helper;

import br.telnerio.commons.core.sistema.Sessao;

import unipaf.servidor.ServidorPdvHelper;

public class TicketRefeicaoHelper {

    public int getProximoTicketRefeicao(Sessao sessao) {
        return (int) ServidorPdvHelper.getInstance().proximoNumero(sessao.getIdFilial(), "ticketrefeicao");
    }
}
