package unipaf.helper;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unichef.pojo.StatusContaCliente;
import unipaf.dto.pdv.AtualizaEstoqueRequest;
import unipaf.dto.pdv.SaldoEstoqueRequest;
import unipaf.dto.pdv.SaldoEstoqueResponse;

/** Stock balances (table saldoestoque); a filter left null takes every value. */
public class SaldoEstoqueHelper {

    private static final String PRODUTO = " = (SELECT id FROM produto WHERE codigo = ?)";

    /** The session branch's balance of each numbered variation of the product. */
    public Map<Integer, Integer> getSaldoVariacoes(Sessao sessao, Long idProduto) {
        Map<Integer, Integer> saldos = new TreeMap<>();
        try (Sql sql = new Sql("SELECT variacao, SUM(quantidade) q FROM saldoestoque WHERE idProduto = ? AND idFilial = ?"
                + " AND variacao IS NOT NULL GROUP BY variacao", idProduto, sessao.getIdFilial())) {
            sql.executaQuery();
            while (sql.next()) {
                saldos.put(Integer.valueOf(sql.getString("variacao").trim()), sql.getBigDecimal("q").intValue());
            }
        }
        return saldos;
    }

    private Filtro filtro(String codigoProduto, String variacao, Long idLote, Long idFilial, Long idLocalEstoque) {
        return new Filtro().e("idProduto" + PRODUTO, codigoProduto).e("variacao = ?", variacao).e("idLote = ?", idLote)
                .e("idFilial = ?", idFilial).e("idLocalEstoque = ?", idLocalEstoque);
    }

    public BigDecimal getSaldoEstoque(String codigoProduto, String variacao, Long idLote, Long idFilial, Long idLocalEstoque) {
        return filtro(codigoProduto, variacao, idLote, idFilial, idLocalEstoque)
                .somar("SELECT COALESCE(SUM(quantidade), 0) q FROM saldoestoque");
    }

    /** The balance less what the branch's open restaurant accounts hold, the account of hashIgnorar left out. */
    public BigDecimal getSaldoPrevistoEstoque(String codigoProduto, String variacao, Long idLote, String hashIgnorar,
                                              Long idFilial, Long idLocalEstoque) {
        BigDecimal nasContas = new Filtro().e("c.status = ?", StatusContaCliente.ABERTA).e("i.idProduto" + PRODUTO, codigoProduto)
                .e("i.variacao = ?", variacao).e("i.idLote = ?", idLote).e("c.idFilial = ?", idFilial)
                .e("(c.hash IS NULL OR c.hash <> ?)", hashIgnorar)
                .somar("SELECT COALESCE(SUM(i.quantidade), 0) q FROM contaclienteitem i JOIN contacliente c ON c.id = i.idContaCliente"
                        + " AND NOT i.cancelado");
        return getSaldoEstoque(codigoProduto, variacao, idLote, idFilial, idLocalEstoque).subtract(nasContas);
    }

    public List<SaldoEstoqueResponse> getListaSaldoEstoque(SaldoEstoqueRequest request) {
        return filtro(request.getCodigoProduto(), request.getVariacao(), request.getIdLote(), request.getIdFilial(),
                request.getIdLocalEstoque()).e("idProduto = ?", request.getIdProduto())
                .listar("SELECT * FROM saldoestoque", " ORDER BY id", SaldoEstoqueResponse.class);
    }

    /** Records the branch's balances of today, the start of its operations (a second call replaces them). */
    public void atualizaSaldoEstoqueInicioOperacoes(AtualizaEstoqueRequest request) {
        Long idFilial = request.getSessao().getIdFilial();
        LocalDate hoje = DataHoraFactory.getData();
        new Sql("DELETE FROM saldoestoqueinicio WHERE idFilial = ? AND data = ?", idFilial, hoje).executa();
        new Sql("INSERT INTO saldoestoqueinicio (data, idProduto, variacao, idLote, idFilial, idLocalEstoque, quantidade)"
                + " SELECT CAST(? AS DATE), idProduto, variacao, idLote, idFilial, idLocalEstoque, quantidade FROM saldoestoque"
                + " WHERE idFilial = ?", hoje, idFilial).executa();
    }

    /** Adds the quantity to the balance of the product, variation, lot, branch and location. */
    static void movimentar(Long idProduto, String variacao, Long idLote, Long idFilial, Long idLocalEstoque, BigDecimal quantidade) {
        if (new Sql("UPDATE saldoestoque SET quantidade = quantidade + ? WHERE idProduto = ? AND variacao IS NOT DISTINCT FROM ?"
                + " AND idLote IS NOT DISTINCT FROM ? AND idFilial = ? AND idLocalEstoque IS NOT DISTINCT FROM ?",
                quantidade, idProduto, variacao, idLote, idFilial, idLocalEstoque).executa() == 0) {
            new Sql("INSERT INTO saldoestoque (idProduto, variacao, idLote, idFilial, idLocalEstoque, quantidade)"
                    + " VALUES (?, ?, ?, ?, ?, ?)", idProduto, variacao, idLote, idFilial, idLocalEstoque, quantidade).executa();
        }
    }
}
