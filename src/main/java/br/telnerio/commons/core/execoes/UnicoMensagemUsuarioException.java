/*
 * Checked exception with a message and an optional code, exposed by the Lombok getter; the
 * one-argument constructor leaves the code null.
 */
package br.telnerio.commons.core.execoes;

import lombok.Getter;

@Getter
public class UnicoMensagemUsuarioException extends Exception {

    private final String codigo;

    public UnicoMensagemUsuarioException(String codigo, String mensagem) {
        super(mensagem);
        this.codigo = codigo;
    }

    public UnicoMensagemUsuarioException(String mensagem) {
        this(null, mensagem);
    }
}
