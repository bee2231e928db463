/*
 * One WHEN condition, plus the constant that USelect binds as its THEN value.
 */
package br.telnerio.commons.core.sql.usql;

public class Caso {

    final Condicao condicao;
    final Constante valor;

    public Caso(Condicao condicao, Constante valor) {
        this.condicao = condicao;
        this.valor = valor;
    }
}
