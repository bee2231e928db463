/*
 * Fills in the unit and the price of a product item. carregaItem copies the product's unit of
 * measure, hands pricing to atualizarPreco and can also load the packagings. atualizarPreco takes
 * either the product's cost or a price lookup through ProdutoRN for the session's branch, price
 * list, variations and packaging. It stores that base as the original price, swaps in a positive
 * promotional price when allowed, and finally applies the payment-condition markup when acrescimo
 * is set. The class holds no fields, so calls share no state.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.ConsultaPrecoProduto;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.ProdutoDTOWeb;
import br.telnerio.commons.domain.pojo.ProdutoItem;
import br.telnerio.commons.domain.pojo.ProdutoItemWeb;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoValorPreco;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.vendas.regranegocio.CondicaoPagamentoRN;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/** The callers' other options (naoUsado*, client, stock origin) change nothing here. */
public class ProdutoItemRN<T extends ProdutoItem> {

    /**
     * Always passes promocao and acrescimo through, with false and a null client for the last
     * atualizarPreco arguments.
     */
    public void carregaItem(Sessao sessao, ProdutoItemWeb<T> produtoItem, Entidade cliente, Long idEmbalagem, Long idCondicao,
                            Long idPauta, boolean pedidoCompra, boolean promocao, boolean acrescimo, TipoValorPreco tipoValor,
                            boolean naoUsado1, boolean naoUsado2, boolean naoUsado3, Map<String, String> variacoes,
                            List<TipoEmbalagem> tipos, boolean naoUsado4, Object naoUsado5, int origemEstoque,
                            boolean carregarEmbalagens) {
        ProdutoDTOWeb produto = produtoItem.getProduto();
        // The unit is set before pricing, so the item carries the product's unit even when the
        // price lookup fails.
        produtoItem.getItem().setIdUnidadeMedida(produto.getIdUnidadeMedida());
        atualizarPreco(sessao, idEmbalagem, produto, produtoItem.getItem(), tipoValor, idCondicao, idPauta, promocao,
                acrescimo, pedidoCompra, false, variacoes, null);
        // Packagings are fetched only when asked for, filtered by the given packaging types.
        if (carregarEmbalagens) {
            produtoItem.setEmbalagens(EmbalagemRN.getInstance().buscarPorProduto(produto.getId(), tipos));
        }
    }

    /**
     * A tipoValor of CUSTO reads the cost column and needs no session. Any other value, null
     * included, goes through the price lookup and needs sessao.getFilial().
     */
    public void atualizarPreco(Sessao sessao, Long idEmbalagem, ProdutoDTOWeb produto, T item, TipoValorPreco tipoValor,
                               Long idCondicao, Long idPauta, boolean promocao, boolean acrescimo, boolean pedidoCompra,
                               boolean naoUsado, Map<String, String> variacoes, Long idCliente) {
        item.setIdProduto(produto.getId());
        BigDecimal preco;
        ProdutoPreco produtoPreco = null;
        // The cost path leaves produtoPreco null, which later skips the promotion branch whatever
        // promocao says.
        if (tipoValor == TipoValorPreco.CUSTO) {
            preco = (BigDecimal) ProdutoRN.getInstance().buscarValorPorID(produto.getId(), "custo");
        } else {
            produtoPreco = ProdutoRN.getInstance().getPreco(new ConsultaPrecoProduto(sessao.getFilial(), produto.getId(),
                    idPauta, variacoes, idEmbalagem));
            preco = produtoPreco.getPreco();
        }
        // The original price is fixed before promotion and markup, so it keeps the undiscounted
        // base.
        item.setPrecoOriginal(preco);
        // The promotion applies only outside purchase orders and only when the promotional price
        // is above zero. For example, a price of 10.00 with a promotion of 8.50 gives a preco of
        // 8.50 and a descontoPromocao of 1.50.
        if (produtoPreco != null && promocao && !pedidoCompra && produtoPreco.getPrecoPromocao().signum() > 0) {
            preco = produtoPreco.getPrecoPromocao();
            item.setDescontoPromocao(produtoPreco.getPreco().subtract(preco));
            item.setIdPromocao(produtoPreco.getIdPromocao());
        }
        // The markup works on the price after promotion. Without acrescimo the price is stored as
        // is and idCondicao is never consulted.
        item.setPreco(acrescimo ? CondicaoPagamentoRN.getInstance().calcularPrecoPorCondicaoPagamento(idCondicao, preco) : preco);
    }
}
