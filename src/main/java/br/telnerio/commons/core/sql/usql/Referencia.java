package br.telnerio.commons.core.sql.usql;

/** A column not selected, optionally read through a named foreign key. */
public class Referencia {

    final String coluna;
    final String alias;
    final String chaveEstrangeira;

    public Referencia(String coluna) {
        this(coluna, coluna, null);
    }

    public Referencia(String coluna, String alias) {
        this(coluna, alias, null);
    }

    public Referencia(String coluna, String alias, String chaveEstrangeira) {
        this.coluna = coluna;
        this.alias = alias;
        this.chaveEstrangeira = chaveEstrangeira;
    }
}
