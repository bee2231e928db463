/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package br.telnerio.commons.core.execoes;

public class BatchException extends RuntimeException {

    public BatchException(String mensagem) {
        super(mensagem);
    }
}
