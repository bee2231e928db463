/*
 * Comparison operators with their SQL text; the IS forms bind no value, and IN expands to one mark
 * per element.
 */
package br.telnerio.commons.core.sql.usql;

public enum Operador {
    IGUAL("="), MAIOR_QUE(">"), MAIOR_IGUAL_QUE(">="), MENOR_IGUAL_QUE("<="), CONTIDO_EM("IN"),
    IS_NULL("IS NULL"), IS_NOT_NULL("IS NOT NULL");

    final String sql;

    Operador(String sql) {
        this.sql = sql;
    }
}
