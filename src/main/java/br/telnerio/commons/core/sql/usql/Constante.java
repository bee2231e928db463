package br.telnerio.commons.core.sql.usql;

/** A value in an expression; it is rendered as a ? parameter. */
public class Constante {

    final Object valor;

    public Constante(Object valor) {
        this.valor = valor;
    }
}
