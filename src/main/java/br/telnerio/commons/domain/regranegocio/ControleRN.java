package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;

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

    /** Whether the secondary server's base load ran today. */
    public boolean isCargaBaseSecundariaFeita() {
        try (Sql sql = new Sql("SELECT dataCargaBaseSecundaria FROM controle")) {
            sql.executaQuery();
            return sql.next() && DataHoraFactory.getData().equals(sql.getDate("dataCargaBaseSecundaria"));
        }
    }
}
