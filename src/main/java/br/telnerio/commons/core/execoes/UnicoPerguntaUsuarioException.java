package br.telnerio.commons.core.execoes;

/** A question for the user: the operation goes on only if the user confirms it. */
public class UnicoPerguntaUsuarioException extends Exception {

    public UnicoPerguntaUsuarioException(String mensagem) {
        super(mensagem);
    }
}
