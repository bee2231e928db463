/*
 * Reads product price formation rows. One method groups each product's per-price-list prices for
 * the mobile side. The other resolves a product's minimum sale price and price for a branch,
 * falling back to the product's own columns.
 */
package br.telnerio.commons.modulo.preco.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.FormacaoPrecoProduto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unichef.unimobile.pojo.PrecoRP;

public class FormacaoPrecoProdutoRN extends BaseRN<FormacaoPrecoProduto> {

    private static final FormacaoPrecoProdutoRN INSTANCE = new FormacaoPrecoProdutoRN();

    private FormacaoPrecoProdutoRN() {
        super(FormacaoPrecoProduto.class);
    }

    public static FormacaoPrecoProdutoRN getInstance() {
        return INSTANCE;
    }

    public HashMap<Long, List<PrecoRP>> buscarPrecosPorProdutosMobile(List<Long> idsProdutos) {
        HashMap<Long, List<PrecoRP>> mapa = new HashMap<>();
        // The (Object) cast passes the id array as one ANY(?) parameter instead of spreading it as
        // varargs; rows without a price list are left out.
        for (FormacaoPrecoProduto formacao : listar("idProduto = ANY(?) AND idPautaPreco IS NOT NULL ORDER BY idPautaPreco",
                (Object) idsProdutos.toArray(new Long[0]))) {
            // Each product's list keeps the idPautaPreco order of the query; a product with no
            // price-list row gets no key, so a get on it returns null.
            mapa.computeIfAbsent(formacao.getIdProduto(), id -> new ArrayList<>())
                    .add(new PrecoRP(formacao.getIdPautaPreco(), formacao.getPreco()));
        }
        return mapa;
    }

    /** The branch's row outside any price list, else the product's own. */
    public Map<String, BigDecimal> getPrecoMinimoVendaProdutoWeb(Long idFilial, Long idProduto) {
        Map<String, BigDecimal> precos = new HashMap<>();
        try (Sql sql = new Sql("SELECT COALESCE(f.precoMinimoVenda, p.precoMinimoVenda) AS minimo, COALESCE(f.preco, p.preco) AS preco"
                + " FROM produto p LEFT JOIN formacaoprecoproduto f ON f.idProduto = p.id AND f.idFilial = ?"
                + " AND f.idPautaPreco IS NULL WHERE p.id = ?", idFilial, idProduto)) {
            sql.executaQuery();
            // A missing product gives no row and an empty map; without a matching branch row both
            // values come from produto.
            if (sql.next()) {
                precos.put("precoMinimoVenda", sql.getBigDecimal("minimo"));
                precos.put("precoProdutoOriginal", sql.getBigDecimal("preco"));
            }
        }
        return precos;
    }
}
