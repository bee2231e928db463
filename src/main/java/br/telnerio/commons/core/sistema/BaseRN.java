/*
 * Generic data access for one pojo class. Reads map result columns onto fields by name through
 * Sql.getLista. gravar builds INSERT or UPDATE statements from the table's real columns, which are
 * read once per table with an empty query and cached. Every statement goes through Sql, so it
 * joins the thread's transaction connection when one is bound.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.BeanUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/** CRUD over the table named after the pojo in lower case; columns carry the field names. */
public abstract class BaseRN<T> {

    /**
     * Keyed by table name and shared by all subclasses; entries are never removed, so the first
     * list read for a table stays in use.
     */
    private static final Map<String, List<String>> COLUNAS = new ConcurrentHashMap<>();

    private final Class<T> classe;

    protected BaseRN(Class<T> classe) {
        this.classe = classe;
    }

    public String getTabela() {
        return classe.getSimpleName().toLowerCase();
    }

    public T buscarPorId(Long id) {
        return buscar("id = ?", id);
    }

    public T buscarPorCodigo(String codigo) {
        return buscar("codigo = ?", codigo);
    }

    public List<T> buscarLista() {
        // Loads all rows into new pojos in id order.
        return new Sql("SELECT * FROM " + getTabela() + " ORDER BY id").getLista(classe);
    }

    /**
     * campo must be a column name, because it goes into the SQL text and is also the label read
     * back; null when no row has that id.
     */
    public Object buscarValorPorID(Long id, String campo) {
        try (Sql sql = new Sql("SELECT " + campo + " FROM " + getTabela() + " WHERE id = ?", id)) {
            sql.executaQuery();
            return sql.next() ? sql.getObject(campo) : null;
        }
    }

    /**
     * First row from listar, or null when none match; no LIMIT is added, so every matching row is
     * still loaded.
     */
    protected T buscar(String condicao, Object... parametros) {
        List<T> lista = listar(condicao, parametros);
        return lista.isEmpty() ? null : lista.get(0);
    }

    /** condicao: SQL after WHERE, with ? parameters; may end in ORDER BY. */
    protected List<T> listar(String condicao, Object... parametros) {
        return new Sql("SELECT * FROM " + getTabela() + " WHERE " + condicao, parametros).getLista(classe);
    }

    public T gravar(T pojo) {
        // The pojo class or a superclass must have a Long id field; it is left out of the written
        // columns and serves as the key.
        Field campoId = BeanUtil.getField(classe, "id");
        Long id = (Long) BeanUtil.get(pojo, "id");
        List<Field> campos = new ArrayList<>();
        List<Object> valores = new ArrayList<>();
        // Besides id, only table columns that match a pojo field, ignoring case, are written;
        // extra fields and unmatched columns are skipped.
        for (String coluna : getColunas()) {
            Field field = BeanUtil.getField(classe, coluna);
            if (field != null && !field.getName().equals(campoId.getName())) {
                campos.add(field);
                valores.add(BeanUtil.get(pojo, field.getName()));
            }
        }
        String nomes = campos.stream().map(Field::getName).collect(Collectors.joining(", "));
        // A null or zero id means a new row: INSERT without the id column, then the generated key
        // is written back into the pojo's id. Any other id updates the row with that id.
        if (id == null || id == 0L) {
            String marcas = campos.stream().map(f -> "?").collect(Collectors.joining(", "));
            BeanUtil.escrever(pojo, campoId, new Sql("INSERT INTO " + getTabela() + " (" + nomes + ") VALUES ("
                    + marcas + ")", valores.toArray()).executaInsert());
        } else {
            valores.add(id);
            // For columns nome and preco, "nome, preco" becomes "nome = ?, preco = ? WHERE id =
            // ?", and the id added last to valores fills the final mark.
            new Sql("UPDATE " + getTabela() + " SET " + nomes.replace(", ", " = ?, ") + " = ? WHERE id = ?",
                    valores.toArray()).executa();
        }
        return pojo;
    }

    public void excluir(Long id) {
        new Sql("DELETE FROM " + getTabela() + " WHERE id = ?", id).executa();
    }

    private List<String> getColunas() {
        return COLUNAS.computeIfAbsent(getTabela(), tabela -> {
            // WHERE 1 = 0 returns no rows but still yields result-set metadata, from which the
            // column labels are read.
            try (Sql sql = new Sql("SELECT * FROM " + tabela + " WHERE 1 = 0")) {
                sql.executaQuery();
                return sql.getColunas();
            }
        });
    }
}
