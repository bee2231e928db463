/*
 * Answers two yes/no questions from the controle table, each by reading one column of its first
 * row inside a try-with-resources Sql.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;

public class ControleRN {

    private static final ControleRN INSTANCE = new ControleRN();

    public static ControleRN getInstance() {
        return INSTANCE;
    }

    public boolean isServidorPdvSecundario() {
        try (Sql sql = new Sql("SELECT servidorPdvSecundario FROM controle")) {
            sql.executaQuery();
            // An empty table or a null column both give false, because Boolean.TRUE.equals rejects
            // null.
            return sql.next() && Boolean.TRUE.equals(sql.getBoolean("servidorPdvSecundario"));
        }
    }

    public boolean isCargaBaseSecundariaFeita() {
        try (Sql sql = new Sql("SELECT dataCargaBaseSecundaria FROM controle")) {
            sql.executaQuery();
            // True only when the stored date equals today's date from DataHoraFactory. A null
            // column, a missing row or any other day gives false.
            return sql.next() && DataHoraFactory.getData().equals(sql.getDate("dataCargaBaseSecundaria"));
        }
    }
}
