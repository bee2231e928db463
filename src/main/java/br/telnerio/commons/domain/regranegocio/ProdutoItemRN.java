package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.ConsultaPrecoProduto;
import br.telnerio.commons.domain.pojo.EntidadeDesconto;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.ProdutoDTOWeb;
import br.telnerio.commons.domain.pojo.ProdutoItem;
import br.telnerio.commons.domain.pojo.ProdutoItemWeb;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoValorPreco;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeDescontoRN;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.vendas.regranegocio.CondicaoPagamentoRN;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/** Values a product's item and loads what goes with it. */
public class ProdutoItemRN<T extends ProdutoItem> {

    /**
     * Loads the product's item: its unit, its price (see atualizarPreco) and, when asked, the product's
     * packagings of the given types. The naoUsado options and the stock origin change nothing here.
     */
    public void carregaItem(Sessao sessao, ProdutoItemWeb<T> produtoItem, Entidade cliente, Long idEmbalagem,
                            Long idCondicaoPagamento, Long idPauta, boolean pedidoCompra, boolean aplicarPromocao,
                            boolean aplicarCondicaoPagamento, TipoValorPreco tipoValorPreco, boolean naoUsado1,
                            boolean naoUsado2, boolean naoUsado3, Map<String, String> variacoes,
                            List<TipoEmbalagem> tiposEmbalagem, boolean naoUsado4, Object naoUsado5, int origemEstoque,
                            boolean carregarEmbalagens) {
        ProdutoDTOWeb produto = produtoItem.getProduto();
        produtoItem.getItem().setIdUnidadeMedida(produto.getIdUnidadeMedida());
        atualizarPreco(sessao, idEmbalagem, produto, produtoItem.getItem(), tipoValorPreco, idCondicaoPagamento, idPauta,
                aplicarPromocao, aplicarCondicaoPagamento, pedidoCompra, false, variacoes,
                cliente != null ? cliente.getId() : null);
        if (carregarEmbalagens) {
            produtoItem.setEmbalagens(EmbalagemRN.getInstance().buscarPorProduto(produto.getId(), tiposEmbalagem));
        }
    }

    /**
     * Values the item at cost, or at its price in the price list (the promotion's, when asked and not for a
     * purchase), with the payment condition's increase when asked. Without a promotion, a client's own discount
     * on the product is linked to the item.
     */
    public void atualizarPreco(Sessao sessao, Long idEmbalagem, ProdutoDTOWeb produto, T item, TipoValorPreco tipoValorPreco,
                               Long idCondicaoPagamento, Long idPauta, boolean aplicarPromocao,
                               boolean aplicarCondicaoPagamento, boolean pedidoCompra, boolean naoUsado,
                               Map<String, String> variacoes, Long idCliente) {
        item.setIdProduto(produto.getId());
        BigDecimal preco;
        ProdutoPreco produtoPreco = null;
        if (tipoValorPreco == TipoValorPreco.CUSTO) {
            preco = (BigDecimal) ProdutoRN.getInstance().buscarValorPorID(produto.getId(), "custo");
        } else {
            produtoPreco = ProdutoRN.getInstance().getPreco(new ConsultaPrecoProduto(sessao.getFilial(), produto.getId(),
                    idPauta, variacoes, idEmbalagem));
            preco = produtoPreco.getPreco();
        }
        item.setPrecoOriginal(preco);
        if (produtoPreco != null && aplicarPromocao && !pedidoCompra && produtoPreco.getPrecoPromocao().signum() > 0) {
            preco = produtoPreco.getPrecoPromocao();
            item.setDescontoPromocao(produtoPreco.getPreco().subtract(preco));
            item.setIdPromocao(produtoPreco.getIdPromocao());
        }
        item.setPreco(aplicarCondicaoPagamento
                ? CondicaoPagamentoRN.getInstance().calcularPrecoPorCondicaoPagamento(idCondicaoPagamento, preco) : preco);
        if (idCliente != null && item.getIdPromocao() == null) {
            EntidadeDesconto desconto = EntidadeDescontoRN.getInstance().buscaDescontoProduto(idCliente, produto.getId());
            item.setIdEntidadeDesconto(desconto != null ? desconto.getId() : null);
        }
    }
}
