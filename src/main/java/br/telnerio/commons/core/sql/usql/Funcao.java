/*
 * Aggregate functions; USelect writes the constant's name as the SQL function.
 */
package br.telnerio.commons.core.sql.usql;

public enum Funcao {
    SUM
}
