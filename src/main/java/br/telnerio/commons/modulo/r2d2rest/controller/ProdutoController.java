package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Lote;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.KitREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoEstoqueREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoPrecoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseVariacao;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import unichef.pojo.StatusContaCliente;
import unichef.unimobile.pojo.PrecoRP;

public class ProdutoController {

    private static final String PRODUTOS = "SELECT p.id AS idRepresentada, p.* FROM produto p ";
    /** The products of every company (idEmpresa null or 0) and those of the branch's company. */
    private static final String DA_FILIAL = " AND (COALESCE(p.idEmpresa, 0) = 0 OR p.idEmpresa = (SELECT idEmpresa FROM filial WHERE id = ?))";

    private static Long[] ids(List<Long> ids) {
        return ids.toArray(new Long[0]);
    }

    /** A page (from 0) of the active products, with their stock in the company. */
    public List<ProdutoREST> getProdutosListMobile(Sessao sessao, Integer limite, Integer pagina) {
        List<ProdutoREST> lista = new Sql(PRODUTOS + "WHERE p.inativo IS NOT TRUE" + DA_FILIAL + " ORDER BY p.id LIMIT ? OFFSET ?",
                sessao.getFilial().getId(), limite, pagina * limite).getLista(ProdutoREST.class);
        List<ProdutoEstoqueREST> saldos = buscarSaldoEstoqueProdutoList(sessao,
                lista.stream().map(ProdutoREST::getIdRepresentada).collect(Collectors.toList()));
        for (ProdutoREST produto : lista) {
            Long idEmpresa = Util.longNullOuZero(produto.getIdEmpresa()) ? sessao.getFilial().getIdEmpresa() : produto.getIdEmpresa();
            produto.setSaldoEstoque(mapProdutoEstoquePrevisto(produto.getIdRepresentada(), idEmpresa, saldos));
            produto.setSaldoEstoqueTotal(mapProdutoEstoqueTotal(produto.getIdRepresentada(), idEmpresa, saldos));
        }
        return lista;
    }

    /** The components of the kits that the branch may sell. */
    public List<ProdutoREST> getProdutoComponenteList(List<Long> idsKits, Long idFilial) {
        return new Sql(PRODUTOS + "WHERE p.id IN (SELECT idproduto FROM kit WHERE idProdutoKit = ANY(?))" + DA_FILIAL + " ORDER BY p.id",
                ids(idsKits), idFilial).getLista(ProdutoREST.class);
    }

    /** The price outside any list and the prices in the price lists. */
    public List<ProdutoPrecoREST> getProdutoPreco(Sessao sessao, List<Long> idsProdutos) {
        List<ProdutoPrecoREST> lista = new Sql("SELECT id AS idProduto, preco FROM produto WHERE id = ANY(?) ORDER BY id",
                (Object) ids(idsProdutos)).getLista(ProdutoPrecoREST.class);
        HashMap<Long, List<PrecoRP>> precos = FormacaoPrecoProdutoRN.getInstance().buscarPrecosPorProdutosMobile(idsProdutos);
        lista.forEach(preco -> preco.setPrecosRP(precos.get(preco.getIdProduto())));
        return lista;
    }

    public List<KitREST> getProdutoKitList(Sessao sessao, List<Long> idsKits) {
        return new Sql("SELECT idProdutoKit, idproduto, quantidade FROM kit WHERE idProdutoKit = ANY(?) ORDER BY id",
                (Object) ids(idsKits)).getLista(KitREST.class);
    }

    public List<ProdutoEstoqueREST> buscarSaldoEstoqueProdutoList(Sessao sessao, List<Long> idsProdutos) {
        return buscarSaldoEstoqueProdutoList(sessao, idsProdutos, true);
    }

    /** Per product and company, or with porEmpresa false per branch: the total and the forecast (less open accounts). */
    public List<ProdutoEstoqueREST> buscarSaldoEstoqueProdutoList(Sessao sessao, List<Long> idsProdutos, boolean porEmpresa) {
        String grupo = porEmpresa ? "idProduto, idEmpresa" : "idProduto, idEmpresa, idFilial";
        return new Sql("SELECT " + grupo + ", SUM(quantidade) AS saldoEstoqueTotal, SUM(quantidade) - SUM(reservado) AS saldoEstoque FROM ("
                + "SELECT s.idProduto, f.idEmpresa, s.idFilial, s.quantidade, 0 AS reservado FROM saldoestoque s JOIN filial f ON f.id = s.idFilial "
                + "UNION ALL SELECT i.idProduto, f.idEmpresa, c.idFilial, 0, i.quantidade FROM contaclienteitem i JOIN contacliente c "
                + "ON c.id = i.idContaCliente JOIN filial f ON f.id = c.idFilial WHERE c.status = ? AND i.cancelado IS NOT TRUE"
                + ") x WHERE idProduto = ANY(?) GROUP BY " + grupo + " ORDER BY " + grupo,
                StatusContaCliente.ABERTA, ids(idsProdutos)).getLista(ProdutoEstoqueREST.class);
    }

    public BigDecimal mapProdutoEstoquePrevisto(Long idProduto, Long idEmpresa, List<ProdutoEstoqueREST> saldos) {
        return saldo(idProduto, idEmpresa, saldos, ProdutoEstoqueREST::getSaldoEstoque);
    }

    public BigDecimal mapProdutoEstoqueTotal(Long idProduto, Long idEmpresa, List<ProdutoEstoqueREST> saldos) {
        return saldo(idProduto, idEmpresa, saldos, ProdutoEstoqueREST::getSaldoEstoqueTotal);
    }

    private BigDecimal saldo(Long idProduto, Long idEmpresa, List<ProdutoEstoqueREST> saldos, Function<ProdutoEstoqueREST, BigDecimal> valor) {
        return saldos.stream().filter(s -> idProduto.equals(s.getIdProduto()) && idEmpresa.equals(s.getIdEmpresa()))
                .map(valor).findFirst().orElse(BigDecimal.ZERO);
    }

    /** The products' lots, with their balance in the branch. */
    public List<Lote> getListLotesPor(Sessao sessao, List<Long> idsProdutos) {
        return new Sql("SELECT l.*, COALESCE((SELECT SUM(s.quantidade) FROM saldoestoque s WHERE s.idLote = l.id AND s.idFilial = ?), 0) "
                + "AS saldo FROM lote l WHERE l.idProduto = ANY(?) ORDER BY l.idProduto, l.dataValidade",
                sessao.getFilial().getId(), ids(idsProdutos)).getLista(Lote.class);
    }

    /** Every product's variation grid, with each variation's balance in the branch. */
    public ResponseVariacao getGradeProdutoList(Sessao sessao, TipoSessaoUnimobile tipoSessao) {
        ResponseVariacao resposta = new ResponseVariacao();
        resposta.setVariacoes(new Sql("SELECT v.*, COALESCE((SELECT SUM(s.quantidade) FROM saldoestoque s WHERE s.idProduto = v.idProduto "
                + "AND s.variacao = v.codigo AND s.idFilial = ?), 0) AS saldo FROM variacao v ORDER BY v.idProduto, v.codigo",
                sessao.getFilial().getId()).getLista(Variacao.class));
        return resposta;
    }
}
