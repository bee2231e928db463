package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;

/** The server's control record (table controle, one row). */
public class ControleRN {

    private static final ControleRN INSTANCE = new ControleRN();

    public static ControleRN getInstance() {
        return INSTANCE;
    }

    /** Whether this server is a secondary PDV server. */
    public boolean isServidorPdvSecundario() {
        try (Sql sql = new Sql("SELECT servidorPdvSecundario FROM controle")) {
            sql.executaQuery();
            return sql.next() && Boolean.TRUE.equals(sql.getBoolean("servidorPdvSecundario"));
        }
    }
}
