/*
 * Builds a SELECT over a base table aliased t0 from added parts. Each column or Referencia is
 * registered under its alias, so conditions, groupings, orderings and CASE fallbacks that name the
 * alias reuse its SQL. A foreign-key reference is looked up in the chaveestrangeira table and
 * becomes a LEFT JOIN, added once per key. CASE and SUM columns resolve their names when added, so
 * the names they use must be registered first; conditions, groupings and orderings resolve when
 * the SQL is built.
 */
package br.telnerio.commons.core.sql.usql;

import br.telnerio.commons.core.sql.Sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** A name resolves to the expression registered under it, else to t0's column; conditions in a row join by AND. */
public class USelect {

    private final String tabela;
    /**
     * Lower-cased alias mapped to its SQL and parameters, so lookups ignore case.
     */
    private final Map<String, Expressao> nomes = new HashMap<>();
    /**
     * Lower-cased foreign key name mapped to its join alias (j1, j2 and so on), numbered in order
     * of first use.
     */
    private final Map<String, String> apelidos = new HashMap<>();
    /**
     * JOIN clauses, in the order their foreign keys were first resolved.
     */
    private final StringBuilder juncoes = new StringBuilder();
    private final List<String> colunas = new ArrayList<>();
    /**
     * Parameters of CASE expressions, in select-list order; they precede the WHERE parameters
     * because the select list comes first in the text.
     */
    private final List<Object> parametrosColunas = new ArrayList<>();
    private final List<Condicao> condicoes = new ArrayList<>();
    private final List<String> agrupamentos = new ArrayList<>();
    private final List<Ordem> ordens = new ArrayList<>();
    /**
     * Filled by getSql; null until then.
     */
    private List<Object> parametros;

    /**
     * A SQL fragment together with the values its ? marks need, in order.
     */
    private record Expressao(String sql, List<Object> parametros) {
    }

    public USelect(String tabela) {
        this.tabela = tabela;
    }

    /**
     * Registers the column under its alias without selecting it, so it can be filtered, grouped or
     * ordered on; a foreign-key reference adds its join now.
     */
    public void add(Referencia referencia) {
        registrar(referencia.alias, new Expressao(coluna(referencia), List.of()));
    }

    public void add(ColunaSQL coluna) {
        Expressao expressao;
        if (coluna.escolha != null) {
            // The WHEN parameters are collected before the THEN value, then the fallback's,
            // matching their order in the text. Example: condition status = "A", value 1 and senao
            // total give CASE WHEN t0.status = ? THEN ? ELSE t0.total END, bound with "A" then 1.
            Caso caso = coluna.escolha.caso;
            List<Object> parametrosCaso = new ArrayList<>();
            String quando = condicao(caso.condicao, parametrosCaso);
            parametrosCaso.add(caso.valor.valor);
            Expressao senao = resolver(coluna.escolha.senao);
            parametrosCaso.addAll(senao.parametros);
            expressao = new Expressao("CASE WHEN " + quando + " THEN ? ELSE " + senao.sql + " END", parametrosCaso);
        } else if (coluna.funcao != null) {
            // SUM wraps a registered alias's expression, or else t0's column; for example, SUM on
            // total with alias soma selects SUM(t0.total) AS soma.
            Expressao argumento = resolver(coluna.referencia.coluna);
            expressao = new Expressao(coluna.funcao.name() + "(" + argumento.sql + ")", argumento.parametros);
        } else {
            expressao = new Expressao(coluna(coluna.referencia), List.of());
        }
        // Registering the expression under the alias lets WHERE and GROUP BY repeat the expression
        // itself, since standard SQL does not let those clauses see select aliases. A repeated
        // alias replaces the earlier entry, while both columns stay selected.
        colunas.add(expressao.sql + " AS " + coluna.referencia.alias);
        parametrosColunas.addAll(expressao.parametros);
        registrar(coluna.referencia.alias, expressao);
    }

    public void add(Condicao condicao) {
        condicoes.add(condicao);
    }

    public void add(Agrupamento agrupamento) {
        agrupamentos.add(agrupamento.nome);
    }

    public void add(Ordem ordem) {
        ordens.add(ordem);
    }

    public String getSql() {
        // Rebuilt from the column parameters on each call, so repeated calls do not pile up
        // condition parameters.
        parametros = new ArrayList<>(parametrosColunas);
        StringBuilder sql = new StringBuilder("SELECT ").append(String.join(", ", colunas))
                .append(" FROM ").append(tabela).append(" t0");
        sql.append(juncoes);
        String where = where(parametros);
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        if (!agrupamentos.isEmpty()) {
            sql.append(" GROUP BY ").append(agrupamentos.stream().map(n -> resolver(n).sql).collect(Collectors.joining(", ")));
        }
        if (!ordens.isEmpty()) {
            sql.append(" ORDER BY ").append(ordens.stream().map(o -> resolver(o.nome).sql + (o.decrescente ? " DESC" : ""))
                    .collect(Collectors.joining(", ")));
        }
        return sql.toString();
    }

    public List<Object> getParametros() {
        // Builds the SQL again so the list matches the current parts.
        getSql();
        return parametros;
    }

    /**
     * Walks the conditions while tracking whether the last piece was an operand (a comparison or a
     * closing parenthesis) and which operator is pending. Operands in a row are joined with AND
     * unless an operator came between them. Example: a = 1, OU, ABRE, b = 2, c = 3, FECHA gives
     * t0.a = ? OR (t0.b = ? AND t0.c = ?).
     */
    private String where(List<Object> parametros) {
        StringBuilder where = new StringBuilder();
        boolean aposOperando = false;
        OperadorLogico pendente = null;
        for (Condicao condicao : condicoes) {
            if (condicao.operadorLogico != null) {
                // An operator at the start or right after an opening parenthesis is dropped; of
                // two operators in a row, the later one wins; a trailing operator adds nothing.
                pendente = aposOperando ? condicao.operadorLogico : null;
            } else if (condicao.separador == Separador.FECHA_PARENTESIS) {
                where.append(")");
                // A closing parenthesis counts as an operand, so what follows is joined with AND
                // by default.
                aposOperando = true;
                pendente = null;
            } else {
                if (aposOperando) {
                    where.append(" ").append((pendente == null ? OperadorLogico.E : pendente).sql).append(" ");
                }
                where.append(condicao.separador != null ? "(" : condicao(condicao, parametros));
                // An opening parenthesis is not an operand, so the first condition inside it gets
                // no operator before it.
                aposOperando = condicao.separador == null;
                pendente = null;
            }
        }
        return where.toString();
    }

    private String condicao(Condicao condicao, List<Object> parametros) {
        Expressao nome = resolver(condicao.nome);
        // A name resolving to a registered CASE brings that expression's parameters, which must
        // come before the condition's own value.
        parametros.addAll(nome.parametros);
        // IS NULL and IS NOT NULL bind no value and ignore any valor given.
        if (condicao.operador == Operador.IS_NULL || condicao.operador == Operador.IS_NOT_NULL) {
            return nome.sql + " " + condicao.operador.sql;
        }
        if (condicao.operador == Operador.CONTIDO_EM) {
            // valor must be an Object array; for example, {3, 5} on id gives t0.id IN (?, ?),
            // bound with 3 and 5.
            List<Object> valores = Arrays.asList((Object[]) condicao.valor);
            if (valores.isEmpty()) {
                // An empty array gives the false test 1 = 0, because standard SQL does not accept
                // IN ().
                return "1 = 0";
            }
            parametros.addAll(valores);
            return nome.sql + " IN (" + valores.stream().map(v -> "?").collect(Collectors.joining(", ")) + ")";
        }
        // A null valor binds NULL, and = NULL matches no row; IS_NULL tests for null.
        parametros.add(condicao.valor);
        return nome.sql + " " + condicao.operador.sql + " ?";
    }

    private void registrar(String nome, Expressao expressao) {
        // Stored lower-cased so that resolver matches a name in any letter case.
        nomes.put(nome.toLowerCase(), expressao);
    }

    private Expressao resolver(String nome) {
        // An unregistered name falls back to t0's column spelled as given; for example, "Preco"
        // becomes t0.Preco.
        return nomes.getOrDefault(nome.toLowerCase(), new Expressao("t0." + nome, List.of()));
    }

    private String coluna(Referencia referencia) {
        // Without a foreign key, the column is read from the base table.
        if (referencia.chaveEstrangeira == null) {
            return "t0." + referencia.coluna;
        }
        String chave = referencia.chaveEstrangeira.toLowerCase();
        if (!apelidos.containsKey(chave)) {
            // Aliases number from j1 in order of first use, so each key is joined once however
            // many columns use it.
            String apelido = "j" + (apelidos.size() + 1);
            // The key name is compared in lower case, and only the first row found is used.
            try (Sql sql = new Sql("SELECT coluna, tabelaReferencia, colunaReferencia FROM chaveestrangeira WHERE LOWER(nome) = ?",
                    chave)) {
                sql.executaQuery();
                if (!sql.next()) {
                    throw new IllegalArgumentException("Unknown foreign key " + referencia.chaveEstrangeira);
                }
                // Example: the first key used, with coluna idCliente, tabelaReferencia cliente and
                // colunaReferencia id, adds LEFT JOIN cliente j1 ON j1.id = t0.idCliente. LEFT
                // JOIN keeps base rows that have no match, with nulls in the joined columns.
                juncoes.append(" LEFT JOIN ").append(sql.getString("tabelaReferencia")).append(" ").append(apelido)
                        .append(" ON ").append(apelido).append(".").append(sql.getString("colunaReferencia"))
                        .append(" = t0.").append(sql.getString("coluna"));
                // Recorded only after the key is found, so an unknown key throws before any join
                // or alias is added.
                apelidos.put(chave, apelido);
            }
        }
        return apelidos.get(chave) + "." + referencia.coluna;
    }
}
