package unipaf.helper;

import br.telnerio.commons.core.sql.Sql;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** A WHERE clause made of the conditions whose value was given. */
class Filtro {

    private final StringBuilder where = new StringBuilder("1 = 1");
    private final List<Object> parametros = new ArrayList<>();

    /** Adds the condition (one ? parameter) when the value is not null. */
    Filtro e(String condicao, Object valor) {
        if (valor != null) {
            where.append(" AND ").append(condicao);
            parametros.add(valor);
        }
        return this;
    }

    <T> List<T> listar(String select, String ordem, Class<T> classe) {
        return new Sql(select + " WHERE " + where + ordem, parametros.toArray()).getLista(classe);
    }

    /** The one number that the select (with its column labelled q) answers. */
    BigDecimal somar(String select) {
        try (Sql sql = new Sql(select + " WHERE " + where, parametros.toArray())) {
            sql.executaQuery();
            sql.next();
            return sql.getBigDecimal("q");
        }
    }
}
