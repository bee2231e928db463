/*
 * Wraps a value that USelect binds as a parameter rather than writing it into the SQL text.
 */
package br.telnerio.commons.core.sql.usql;

public class Constante {

    final Object valor;

    public Constante(Object valor) {
        this.valor = valor;
    }
}
