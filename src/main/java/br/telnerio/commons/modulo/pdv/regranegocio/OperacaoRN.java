/*
 * Loads operations with their items and payments, and computes a client's loyalty points balance
 * up to a date.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.OperacaoItem;
import br.telnerio.commons.domain.pojo.OperacaoPagamento;

import java.math.BigDecimal;
import java.time.LocalDate;

public class OperacaoRN extends BaseRN<Operacao> {

    private static final OperacaoRN INSTANCE = new OperacaoRN();

    private OperacaoRN() {
        super(Operacao.class);
    }

    public static OperacaoRN getInstance() {
        return INSTANCE;
    }

    public Operacao buscarOperacaoCompletaPorId(Long id) {
        // A missing id makes the method return null without running the child queries.
        Operacao operacao = buscarPorId(id);
        if (operacao != null) {
            // Items and payments are each loaded in id order and replace whatever lists the
            // operation held.
            operacao.setItens(new Sql("SELECT * FROM operacaoitem WHERE idOperacao = ? ORDER BY id", id).getLista(OperacaoItem.class));
            operacao.setPagamentos(new Sql("SELECT * FROM operacaopagamento WHERE idOperacao = ? ORDER BY id", id)
                    .getLista(OperacaoPagamento.class));
        }
        return operacao;
    }

    public BigDecimal getSaldoCartaoFidelidade(String codigoCliente, LocalDate data) {
        // The balance is earned minus redeemed points over the client's operations up to and
        // including the date. 120 earned and 45 redeemed give 75, and no operations give 0.
        // Clients are matched by codigo, so every entity with that code counts.
        try (Sql sql = new Sql("SELECT COALESCE(SUM(o.pontosFidelidade), 0) - COALESCE(SUM(o.pontosResgatados), 0) AS saldo"
                + " FROM operacao o JOIN entidade e ON e.id = o.idCliente WHERE e.codigo = ? AND o.data <= ?",
                codigoCliente, data)) {
            sql.executaQuery();
            sql.next();
            return sql.getBigDecimal("saldo");
        }
    }
}
