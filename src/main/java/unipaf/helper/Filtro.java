/*
 * Builds a WHERE clause and its parameter list step by step, then runs a select with them, either
 * as a list or as one summed value. PesquisaVendaHelper, PromocaoQuotaHelper, ReducaoZHelper and
 * SaldoEstoqueHelper build their queries through it.
 */
package unipaf.helper;

import br.telnerio.commons.core.sql.Sql;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** A condition whose value is null is left out. */
class Filtro {

    /**
     * Starting from an always-true condition lets each added condition be joined with AND; with no
     * conditions the select matches all rows.
     */
    private String where = " WHERE 1 = 1";
    private final List<Object> parametros = new ArrayList<>();

    /**
     * Each condicao must carry exactly one placeholder, because its value is added in the same
     * order the condition is appended.
     */
    Filtro e(String condicao, Object valor) {
        if (valor != null) {
            where += " AND " + condicao;
            parametros.add(valor);
        }
        return this;
    }

    <T> List<T> listar(String select, Class<T> classe) {
        // The select must stop before any WHERE of its own and expose an id column, since the
        // filter and ORDER BY id are appended to it.
        return new Sql(select + where + " ORDER BY id", parametros.toArray()).getLista(classe);
    }

    /** The select labels its sum q; zero for none. */
    BigDecimal somar(String select) {
        try (Sql sql = new Sql(select + where, parametros.toArray())) {
            sql.executaQuery();
            // An aggregate without GROUP BY returns one row even when nothing matches, so the
            // result of next is not checked; SUM over no rows gives null.
            sql.next();
            BigDecimal q = sql.getBigDecimal("q");
            return q == null ? BigDecimal.ZERO : q;
        }
    }
}
