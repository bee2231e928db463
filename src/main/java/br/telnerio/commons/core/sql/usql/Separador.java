/*
 * Opening and closing parentheses that group conditions in USelect's WHERE clause.
 */
package br.telnerio.commons.core.sql.usql;

public enum Separador {
    ABRE_PARENTESIS("("), FECHA_PARENTESIS(")");

    final String sql;

    Separador(String sql) {
        this.sql = sql;
    }
}
