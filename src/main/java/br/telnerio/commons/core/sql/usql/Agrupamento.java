/*
 * Names a column or a registered alias for USelect's GROUP BY clause.
 */
package br.telnerio.commons.core.sql.usql;

public class Agrupamento {

    final String nome;

    public Agrupamento(String nome) {
        this.nome = nome;
    }
}
