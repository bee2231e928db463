/*
 * Wraps an SLF4J logger named at construction and adds an operation's id and uuid to its messages.
 */
package unipaf.servidor;

import br.telnerio.commons.domain.pojo.Operacao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdvLog {

    private final Logger logger;

    public PdvLog(String nome) {
        logger = LoggerFactory.getLogger(nome);
    }

    public void logOperacao(String mensagem, Operacao operacao) {
        // The message is followed directly by the id, with no separator, and then the uuid in
        // parentheses.
        logger.info("{}{} ({})", mensagem, operacao.getId(), operacao.getUuid());
    }

    public void logOperacao(Throwable e, String mensagem, Operacao operacao) {
        // Builds the same id-and-uuid text up front and logs it at error level together with the
        // throwable.
        erro(e, mensagem + operacao.getId() + " (" + operacao.getUuid() + ")");
    }

    public void erro(Throwable e, String mensagem) {
        logger.error(mensagem, e);
    }
}
