/*
 * Reads stock balances from saldoestoque, computes the balance left after open accounts, and
 * snapshots a branch's balances for the day. Every query except getSaldoVariacoes goes through
 * Filtro. In those, a null argument widens the match instead of requiring null, and sums come back
 * as zero rather than null. The snapshot replaces today's rows for the session's branch with a
 * copy of its current balances.
 */
package unipaf.helper;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unichef.pojo.StatusContaCliente;
import unipaf.dto.pdv.AtualizaEstoqueRequest;
import unipaf.dto.pdv.SaldoEstoqueRequest;
import unipaf.dto.pdv.SaldoEstoqueResponse;

/** A null filter takes every value. */
public class SaldoEstoqueHelper {

    /**
     * Matches by product code through a subquery. When prefixed with "i." for the account items,
     * only the outer column becomes i.idProduto.
     */
    private static final String PRODUTO = "idProduto = (SELECT id FROM produto WHERE codigo = ?)";

    public Map<Integer, Integer> getSaldoVariacoes(Sessao sessao, Long idProduto) {
        Map<Integer, Integer> saldos = new TreeMap<>();
        try (Sql sql = new Sql("SELECT variacao, SUM(quantidade) q FROM saldoestoque WHERE idProduto = ? AND idFilial = ?"
                + " AND variacao IS NOT NULL GROUP BY variacao", idProduto, sessao.getIdFilial())) {
            sql.executaQuery();
            while (sql.next()) {
                // variacao is read as text, trimmed and parsed, so it must hold an integer. The
                // sum is cut to an int, so 2.9 becomes 2, and the TreeMap keeps variations in
                // ascending order.
                saldos.put(Integer.valueOf(sql.getString("variacao").trim()), sql.getBigDecimal("q").intValue());
            }
        }
        return saldos;
    }

    /**
     * Holds the five conditions shared by the balance sum and the balance list.
     */
    private Filtro filtro(String codigoProduto, String variacao, Long idLote, Long idFilial, Long idLocalEstoque) {
        return new Filtro().e(PRODUTO, codigoProduto).e("variacao = ?", variacao).e("idLote = ?", idLote)
                .e("idFilial = ?", idFilial).e("idLocalEstoque = ?", idLocalEstoque);
    }

    public BigDecimal getSaldoEstoque(String codigoProduto, String variacao, Long idLote, Long idFilial, Long idLocalEstoque) {
        return filtro(codigoProduto, variacao, idLote, idFilial, idLocalEstoque).somar("SELECT SUM(quantidade) q FROM saldoestoque");
    }

    public BigDecimal getSaldoPrevistoEstoque(String codigoProduto, String variacao, Long idLote, String hashIgnorar,
                                              Long idFilial, Long idLocalEstoque) {
        // Subtracts the quantities held in uncancelled items of open accounts in the same branch:
        // a balance of 10 with 3 units in open accounts gives 7. Accounts whose hash equals
        // hashIgnorar are left out, and accounts with no hash are always counted. The location
        // filter is not applied to account items.
        return getSaldoEstoque(codigoProduto, variacao, idLote, idFilial, idLocalEstoque).subtract(new Filtro()
                .e("c.status = ?", StatusContaCliente.ABERTA).e("i." + PRODUTO, codigoProduto).e("i.variacao = ?", variacao)
                .e("i.idLote = ?", idLote).e("c.idFilial = ?", idFilial).e("(c.hash IS NULL OR c.hash <> ?)", hashIgnorar)
                .somar("SELECT SUM(i.quantidade) q FROM contaclienteitem i JOIN contacliente c ON c.id = i.idContaCliente AND NOT i.cancelado"));
    }

    public List<SaldoEstoqueResponse> getListaSaldoEstoque(SaldoEstoqueRequest request) {
        // idProduto is added on top of the product-code condition, so when both are given a row
        // must match both.
        return filtro(request.getCodigoProduto(), request.getVariacao(), request.getIdLote(), request.getIdFilial(),
                request.getIdLocalEstoque()).e("idProduto = ?", request.getIdProduto())
                .listar("SELECT * FROM saldoestoque", SaldoEstoqueResponse.class);
    }

    /** Run again, it replaces today's start. */
    public void atualizaSaldoEstoqueInicioOperacoes(AtualizaEstoqueRequest request) {
        // Both statements take the same date and branch, so the delete and the copy address the
        // same snapshot. The CAST binds the date parameter as a DATE inside the select list.
        Object[] chave = {DataHoraFactory.getData(), request.getSessao().getIdFilial()};
        // Clearing first keeps only one copy of today's rows, however many times this runs.
        new Sql("DELETE FROM saldoestoqueinicio WHERE data = ? AND idFilial = ?", chave).executa();
        new Sql("INSERT INTO saldoestoqueinicio (data, idProduto, variacao, idLote, idFilial, idLocalEstoque, quantidade) SELECT"
                + " CAST(? AS DATE), idProduto, variacao, idLote, idFilial, idLocalEstoque, quantidade FROM saldoestoque WHERE idFilial = ?",
                chave).executa();
    }
}
