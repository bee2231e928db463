/*
 * Wraps one parameterized JDBC statement. preparar picks the connection, binds the parameters
 * after BeanUtil.paraBanco turns enums into database values, and prepares the statement. executa,
 * executaInsert and getLista close themselves when done. After executaQuery, the caller reads rows
 * with next and the typed getters, which convert through BeanUtil.converter, and then must close
 * the Sql.
 */
package br.telnerio.commons.core.sql;

import br.telnerio.commons.core.sistema.UnicoTransacao;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.BeanUtil;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** Runs on the thread's connection, else on its own auto-commit one that close() gives back. */
public class Sql implements AutoCloseable {

    private final String comando;
    private final Object[] parametros;
    private Connection connection;
    /**
     * Tells close whether to give the connection back; decided again by each preparar.
     */
    private boolean conexaoPropria;
    private PreparedStatement statement;
    private ResultSet resultSet;

    public Sql(USelect select) {
        // The USelect's SQL and parameters are taken now, so parts added to the USelect later do
        // not reach this Sql.
        this(select.getSql(), select.getParametros().toArray());
    }

    /**
     * The parameters bind in order to the ? marks, from position 1.
     */
    public Sql(String comando, Object... parametros) {
        this.comando = comando;
        this.parametros = parametros;
    }

    /**
     * The statement, result set and any owned connection stay open for next and the getters until
     * close.
     */
    public void executaQuery() {
        try {
            resultSet = preparar(Statement.NO_GENERATED_KEYS).executeQuery();
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    public int executa() {
        // try-with-resources on this closes the statement and any owned connection after the
        // update, also when it throws.
        try (Sql sql = this) {
            return preparar(Statement.NO_GENERATED_KEYS).executeUpdate();
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    public Long executaInsert() {
        try (Sql sql = this) {
            // RETURN_GENERATED_KEYS asks the driver for the new key; only the first key column is
            // read, and the result is null when the driver reports none.
            preparar(Statement.RETURN_GENERATED_KEYS).executeUpdate();
            ResultSet chaves = statement.getGeneratedKeys();
            return chaves.next() ? chaves.getLong(1) : null;
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    private PreparedStatement preparar(int chaves) throws SQLException {
        // Looked up on each call, so a Sql built before a transaction began still runs inside it.
        connection = UnicoTransacao.getConexao();
        conexaoPropria = connection == null;
        if (conexaoPropria) {
            connection = UnicoTransacao.novaConexao();
        }
        statement = connection.prepareStatement(comando, chaves);
        for (int i = 0; i < parametros.length; i++) {
            // Enums bind as their getId() value, or as their name when they have none.
            statement.setObject(i + 1, BeanUtil.paraBanco(parametros[i]));
        }
        return statement;
    }

    public boolean next() {
        try {
            return resultSet.next();
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    public Object getObject(String coluna) {
        try {
            return resultSet.getObject(coluna);
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    public Long getLong(String coluna) {
        // Any numeric type the driver returns converts to Long; SQL NULL gives null, not 0.
        return (Long) BeanUtil.converter(getObject(coluna), Long.class);
    }

    public Integer getInt(String coluna) {
        return (Integer) BeanUtil.converter(getObject(coluna), Integer.class);
    }

    public String getString(String coluna) {
        return (String) BeanUtil.converter(getObject(coluna), String.class);
    }

    public BigDecimal getBigDecimal(String coluna) {
        return (BigDecimal) BeanUtil.converter(getObject(coluna), BigDecimal.class);
    }

    public LocalDate getDate(String coluna) {
        // A java.sql.Date from the driver becomes LocalDate inside the converter.
        return (LocalDate) BeanUtil.converter(getObject(coluna), LocalDate.class);
    }

    public LocalDateTime getDataHora(String coluna) {
        return (LocalDateTime) BeanUtil.converter(getObject(coluna), LocalDateTime.class);
    }

    public Boolean getBoolean(String coluna) {
        return (Boolean) BeanUtil.converter(getObject(coluna), Boolean.class);
    }

    /**
     * Maps the current row only, so next must have been called first.
     */
    public <T> T getPojo(Class<T> classe) {
        try {
            // The pojo class needs a no-argument constructor reachable by reflection.
            T pojo = classe.getDeclaredConstructor().newInstance();
            ResultSetMetaData meta = resultSet.getMetaData();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                // Columns whose label matches no field, ignoring case, are skipped; fields with no
                // column keep the values set by the constructor.
                Field field = BeanUtil.getField(classe, meta.getColumnLabel(i));
                if (field != null) {
                    BeanUtil.escrever(pojo, field, resultSet.getObject(i));
                }
            }
            return pojo;
        } catch (SQLException e) {
            throw erro(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> List<T> getLista(Class<T> classe) {
        // Runs the query itself, maps each row and closes, also when mapping throws.
        try (Sql sql = this) {
            executaQuery();
            List<T> lista = new ArrayList<>();
            while (next()) {
                lista.add(getPojo(classe));
            }
            return lista;
        }
    }

    public List<String> getColunas() {
        try {
            ResultSetMetaData meta = resultSet.getMetaData();
            List<String> colunas = new ArrayList<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                colunas.add(meta.getColumnLabel(i));
            }
            return colunas;
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    private IllegalStateException erro(SQLException e) {
        // Adds the SQL text to the driver's message so the error shows which statement failed; the
        // SQLException stays as the cause.
        return new IllegalStateException(e.getMessage() + " [" + comando + "]", e);
    }

    @Override
    public void close() {
        try {
            if (statement != null) {
                // Under JDBC, closing the statement also closes its result set.
                statement.close();
            }
        } catch (SQLException e) {
            throw erro(e);
        } finally {
            // Runs even when closing the statement throws, so an owned connection is still
            // returned. A thread-bound connection stays open for its transaction.
            if (conexaoPropria && connection != null) {
                UnicoTransacao.fechar(connection);
            }
            // With both cleared, a second close does nothing.
            statement = null;
            connection = null;
        }
    }
}
