package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;

import java.util.ArrayList;
import java.util.List;

/** The price lists (PautaPreco) in which a product has a price. */
public class ProdutoPautaPrecoRN {

    private static final ProdutoPautaPrecoRN INSTANCE = new ProdutoPautaPrecoRN();

    public static ProdutoPautaPrecoRN getInstance() {
        return INSTANCE;
    }

    /** The ids of the product's price lists. */
    public List<Long> buscarListIdProduto(Long idProduto) {
        List<Long> ids = new ArrayList<>();
        try (Sql sql = new Sql("SELECT DISTINCT idPautaPreco FROM formacaoprecoproduto WHERE idProduto = ? "
                + "AND idPautaPreco IS NOT NULL ORDER BY idPautaPreco", idProduto)) {
            sql.executaQuery();
            while (sql.next()) {
                ids.add(sql.getLong("idPautaPreco"));
            }
        }
        return ids;
    }
}
