/*
 * AND and OR joiners; USelect puts one between operands, using AND when none is given.
 */
package br.telnerio.commons.core.sql.usql;

public enum OperadorLogico {
    E("AND"), OU("OR");

    final String sql;

    OperadorLogico(String sql) {
        this.sql = sql;
    }
}
