/*
 * Finds which price lists a product has a price formation in.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.FormacaoPrecoProduto;

import java.util.List;

public class ProdutoPautaPrecoRN {

    private static final ProdutoPautaPrecoRN INSTANCE = new ProdutoPautaPrecoRN();

    public static ProdutoPautaPrecoRN getInstance() {
        return INSTANCE;
    }

    public List<Long> buscarListIdProduto(Long idProduto) {
        // Rows are mapped to FormacaoPrecoProduto only to read idPautaPreco. The result comes from
        // Stream.toList, so it is unmodifiable, distinct and ascending, with nulls already removed
        // in SQL.
        return new Sql("SELECT DISTINCT idPautaPreco FROM formacaoprecoproduto WHERE idProduto = ? AND idPautaPreco IS NOT NULL "
                + "ORDER BY idPautaPreco", idProduto).getLista(FormacaoPrecoProduto.class).stream().map(FormacaoPrecoProduto::getIdPautaPreco).toList();
    }
}
