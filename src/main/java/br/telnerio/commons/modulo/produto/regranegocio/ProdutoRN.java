/*
 * Product queries: a web DTO by id, the number of decimal places, and a price quote. getPreco
 * builds its result in three steps, each working on the one before: the price-list or product
 * price, then scaling by packaging, then the cheapest promotion in force today.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.ConsultaPrecoProduto;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoDTOWeb;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Promocao;

import java.util.List;

public class ProdutoRN extends BaseRN<Produto> {

    private static final ProdutoRN INSTANCE = new ProdutoRN();

    private ProdutoRN() {
        super(Produto.class);
    }

    public static ProdutoRN getInstance() {
        return INSTANCE;
    }

    public ProdutoDTOWeb buscarProdutoDTOWeb(Sessao sessao, Long idProduto) {
        List<ProdutoDTOWeb> produtos = new Sql("SELECT * FROM produto WHERE id = ?", idProduto).getLista(ProdutoDTOWeb.class);
        // Null when no product has this id.
        return produtos.isEmpty() ? null : produtos.get(0);
    }

    /** The list's price, else the product's own, times the packaging's quantity, and today's promotion. */
    public ProdutoPreco getPreco(ConsultaPrecoProduto consulta) {
        ProdutoPreco produtoPreco = new ProdutoPreco();
        // With no price-list row for this idPauta, the LEFT JOIN still returns the product, and
        // COALESCE falls back to its own price.
        try (Sql sql = new Sql("SELECT COALESCE(f.preco, p.preco) AS preco FROM produto p LEFT JOIN formacaoprecoproduto f"
                + " ON f.idProduto = p.id AND f.idPautaPreco = ? WHERE p.id = ?", consulta.getIdPauta(), consulta.getIdProduto())) {
            sql.executaQuery();
            sql.next();
            produtoPreco.setPreco(sql.getBigDecimal("preco"));
        }
        Long idEmbalagem = consulta.getIdEmbalagem();
        // Null, 0 and -1 all mean no packaging; otherwise a price of 2.50 with a packaging
        // quantity of 12 gives 30.00.
        if (!Util.longNullOuZero(idEmbalagem) && idEmbalagem != -1L) {
            Embalagem embalagem = EmbalagemRN.getInstance().buscarPorId(idEmbalagem);
            produtoPreco.setPreco(produtoPreco.getPreco().multiply(embalagem.getQuantidade()));
        }
        // Both date bounds are inclusive, and sorting by price puts the lowest promotion first,
        // which is the one taken.
        List<Promocao> promocoes = new Sql("SELECT * FROM promocao WHERE idProduto = ? AND ? BETWEEN dataInicio AND dataFim"
                + " ORDER BY preco", consulta.getIdProduto(), DataHoraFactory.getData()).getLista(Promocao.class);
        if (!promocoes.isEmpty()) {
            produtoPreco.setPrecoPromocao(promocoes.get(0).getPreco());
            produtoPreco.setIdPromocao(promocoes.get(0).getId());
        }
        return produtoPreco;
    }

    public int getCasasDecimais(Long idProduto) {
        // Going through Number accepts whatever numeric type the column returns; the column must
        // hold a value.
        return ((Number) buscarValorPorID(idProduto, "casasDecimais")).intValue();
    }
}
