/*
 * Applies an operation to stock and records its processing status; ProcessaCancelamento reuses the
 * same two static steps with the opposite sign. Each uncancelled item's quantity, multiplied by
 * the sign, is added to the matching saldoestoque row. A new row is created when none matches.
 */
package unipaf.processa;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.OperacaoItem;
import br.telnerio.commons.domain.pojo.enuns.pafecf.StatusProcessamento;

import java.math.BigDecimal;

public class ProcessaOperacao {

    public void processa(Operacao operacao, boolean servidorSecundario) {
        // A secondary server only updates the status and leaves stock untouched.
        if (!servidorSecundario) {
            movimentarEstoque(operacao, BigDecimal.ONE.negate());
        }
        alterarStatus(operacao, StatusProcessamento.PROCESSADO);
    }

    static void movimentarEstoque(Operacao operacao, BigDecimal sinal) {
        for (OperacaoItem item : operacao.getItens()) {
            if (item.isCancelado()) {
                continue;
            }
            // One array feeds both statements, so the quantity must stay first and the key columns
            // in the same order in the UPDATE and the INSERT.
            Object[] valores = {item.getQuantidade().multiply(sinal), item.getIdProduto(), item.getVariacao(), item.getIdLote(),
                    operacao.getIdFilial(), item.getIdLocalEstoque()};
            // IS NOT DISTINCT FROM treats two nulls as equal, so items with no variation, lot or
            // location still find their row.
            if (new Sql("UPDATE saldoestoque SET quantidade = quantidade + ? WHERE idProduto = ? AND variacao IS NOT DISTINCT FROM ?"
                    + " AND idLote IS NOT DISTINCT FROM ? AND idFilial = ? AND idLocalEstoque IS NOT DISTINCT FROM ?", valores).executa() == 0) {
                // Reached only when no row matched. Selling 5 of a product with no stock row
                // creates a row of -5.
                new Sql("INSERT INTO saldoestoque (quantidade, idProduto, variacao, idLote, idFilial, idLocalEstoque)"
                        + " VALUES (?, ?, ?, ?, ?, ?)", valores).executaInsert();
            }
        }
    }

    static void alterarStatus(Operacao operacao, StatusProcessamento status) {
        new Sql("UPDATE operacao SET statusProcessamento = ? WHERE id = ?", status, operacao.getId()).executa();
    }
}
