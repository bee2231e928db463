/*
 * One select-list entry for USelect: a plain or foreign-key column, SUM over a column or alias, or
 * a CASE built from an Escolha, each with the alias it is selected and registered under.
 */
package br.telnerio.commons.core.sql.usql;

public class ColunaSQL {

    final Referencia referencia;
    final Funcao funcao;
    final Escolha escolha;

    public ColunaSQL(String coluna) {
        this(coluna, coluna, null);
    }

    public ColunaSQL(String coluna, String alias, String chaveEstrangeira) {
        this(new Referencia(coluna, alias, chaveEstrangeira), null, null);
    }

    public ColunaSQL(Funcao funcao, String coluna, String alias) {
        this(new Referencia(coluna, alias), funcao, null);
    }

    /**
     * The CASE form has no source column, only the alias.
     */
    public ColunaSQL(Escolha escolha, String alias) {
        this(new Referencia(null, alias), null, escolha);
    }

    private ColunaSQL(Referencia referencia, Funcao funcao, Escolha escolha) {
        this.referencia = referencia;
        this.funcao = funcao;
        this.escolha = escolha;
    }
}
