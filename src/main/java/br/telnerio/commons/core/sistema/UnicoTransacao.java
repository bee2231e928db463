/*
 * Binds one JDBC connection per thread so that Sql statements on that thread share it.
 * vincularAutoCommit binds an auto-commit connection that its caller later releases with
 * desvincular. beginTransaction turns auto-commit off on the bound connection, or binds a new one
 * it owns, and counts nesting. commit and rollback lower that count; at zero, auto-commit is
 * restored and an owned connection is closed.
 */
package br.telnerio.commons.core.sistema;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.stereotype.Component;

/** A transaction reuses a connection bound by @DBAutoCommit; nested ones join the outermost. */
@Component
public class UnicoTransacao {

    /**
     * Static so the static methods can reach it; set when Spring builds the component, so
     * connections can be opened only after that.
     */
    private static DataSource dataSource;
    private static final ThreadLocal<Conexao> ATUAL = new ThreadLocal<>();

    private static final class Conexao {
        private final Connection connection;
        /**
         * True when beginTransaction opened the connection, so the end of the transaction closes
         * it. False for a connection bound by vincularAutoCommit, which desvincular closes.
         */
        private final boolean propriaDaTransacao;
        /**
         * Depth of nested beginTransaction calls still open on this connection.
         */
        private int transacoes;

        private Conexao(Connection connection, boolean propriaDaTransacao) {
            this.connection = connection;
            this.propriaDaTransacao = propriaDaTransacao;
        }
    }

    public UnicoTransacao(DataSource dataSource) {
        UnicoTransacao.dataSource = dataSource;
    }

    public static Connection getConexao() {
        Conexao atual = ATUAL.get();
        return atual == null ? null : atual.connection;
    }

    public static Connection novaConexao() {
        try {
            return dataSource.getConnection();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns false and changes nothing when a connection is already bound, so only the caller
     * that got true should call desvincular.
     */
    public static boolean vincularAutoCommit() {
        if (ATUAL.get() != null) {
            return false;
        }
        ATUAL.set(new Conexao(novaConexao(), false));
        return true;
    }

    /**
     * Unbinds before closing, so the thread holds no closed connection even if close throws.
     */
    public static void desvincular() {
        Conexao atual = ATUAL.get();
        ATUAL.remove();
        fechar(atual.connection);
    }

    public static void beginTransaction() {
        Conexao atual = ATUAL.get();
        // No bound connection: open one owned by the transaction, which closes it when the depth
        // returns to zero.
        if (atual == null) {
            atual = new Conexao(novaConexao(), true);
            ATUAL.set(atual);
        }
        try {
            atual.connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        atual.transacoes++;
    }

    public static void commit() {
        terminar(true);
    }

    public static void rollback() {
        terminar(false);
    }

    private static void terminar(boolean confirmar) {
        Conexao atual = ATUAL.get();
        // commit or rollback with no open transaction does nothing.
        if (atual == null || atual.transacoes == 0) {
            return;
        }
        try {
            // Rollback acts at any depth and undoes all work on the connection so far, while
            // commit is issued only at depth 1. Example: begin, begin, commit lowers the depth to
            // 1 and commits nothing; the next commit commits and restores auto-commit.
            if (!confirmar) {
                atual.connection.rollback();
            } else if (atual.transacoes == 1) {
                atual.connection.commit();
            }
            // A connection bound by vincularAutoCommit stays bound at depth zero, back in
            // auto-commit mode.
            if (--atual.transacoes == 0) {
                atual.connection.setAutoCommit(true);
                if (atual.propriaDaTransacao) {
                    desvincular();
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void fechar(Connection connection) {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
