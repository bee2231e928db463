/*
 * Checked exception carrying only a message, with no code field.
 */
package br.telnerio.commons.core.execoes;

public class UnicoPerguntaUsuarioException extends Exception {

    public UnicoPerguntaUsuarioException(String mensagem) {
        super(mensagem);
    }
}
