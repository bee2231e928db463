/*
 * One ORDER BY entry naming a column or a registered alias, ascending unless decrescente adds
 * DESC.
 */
package br.telnerio.commons.core.sql.usql;

public class Ordem {

    final String nome;
    final boolean decrescente;

    public Ordem(String nome) {
        this(nome, false);
    }

    public Ordem(String nome, boolean decrescente) {
        this.nome = nome;
        this.decrescente = decrescente;
    }
}
