/*
 * Builds the product data sent to mobile clients. Product lists come from a shared SELECT plus a
 * company filter. Stock balances are computed in one grouped query and then matched to each
 * product in memory by product and company. Lots and variations carry their stock in the session's
 * branch.
 */
package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Lote;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.*;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseVariacao;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import unichef.pojo.StatusContaCliente;
import unichef.unimobile.pojo.PrecoRP;

public class ProdutoController {

    /**
     * Aliasing p.id as idRepresentada puts the product id into that ProdutoREST field.
     */
    private static final String PRODUTOS = "SELECT p.id AS idRepresentada, p.* FROM produto p WHERE ";
    /** Products of every company (idEmpresa null or 0) and those of the branch's company. */
    private static final String DA_FILIAL = " AND (COALESCE(p.idEmpresa, 0) = 0 OR p.idEmpresa = (SELECT idEmpresa FROM filial WHERE id = ?))";

    /**
     * Turns the id list into a Long array so it binds as one ANY(?) array parameter.
     */
    private static Long[] ids(List<Long> ids) {
        return ids.toArray(new Long[0]);
    }

    public List<ProdutoREST> getProdutosListMobile(Sessao sessao, Integer limite, Integer pagina) {
        Filial filial = sessao.getFilial();
        // Parameters follow placeholder order: the branch id for DA_FILIAL, then limite, then the
        // offset; limite 50 with pagina 2 skips 100 rows.
        List<ProdutoREST> lista = new Sql(PRODUTOS + "p.inativo IS NOT TRUE" + DA_FILIAL + " ORDER BY p.id LIMIT ? OFFSET ?",
                filial.getId(), limite, pagina * limite).getLista(ProdutoREST.class);
        // Balances for the whole page come from one query and are searched per product below.
        List<ProdutoEstoqueREST> saldos = buscarSaldoEstoqueProdutoList(sessao, lista.stream().map(ProdutoREST::getIdRepresentada).toList());
        for (ProdutoREST produto : lista) {
            // A product shared by every company is matched with the branch company's balance row,
            // because balance rows take their company from the branch.
            Long idEmpresa = Util.longNullOuZero(produto.getIdEmpresa()) ? filial.getIdEmpresa() : produto.getIdEmpresa();
            produto.setSaldoEstoque(mapProdutoEstoquePrevisto(produto.getIdRepresentada(), idEmpresa, saldos));
            produto.setSaldoEstoqueTotal(mapProdutoEstoqueTotal(produto.getIdRepresentada(), idEmpresa, saldos));
        }
        return lista;
    }

    public List<ProdutoREST> getProdutoComponenteList(List<Long> idsKits, Long idFilial) {
        // Components of the given kits, limited by DA_FILIAL to shared products or those of the
        // branch's company.
        return new Sql(PRODUTOS + "p.id IN (SELECT idproduto FROM kit WHERE idProdutoKit = ANY(?))" + DA_FILIAL + " ORDER BY p.id",
                ids(idsKits), idFilial).getLista(ProdutoREST.class);
    }

    public List<ProdutoPrecoREST> getProdutoPreco(Sessao sessao, List<Long> idsProdutos) {
        List<ProdutoPrecoREST> lista = new Sql("SELECT id AS idProduto, preco FROM produto WHERE id = ANY(?) ORDER BY id",
                (Object) ids(idsProdutos)).getLista(ProdutoPrecoREST.class);
        // Products without per-price-list rows are absent from this map and end up with a null
        // precosRP.
        HashMap<Long, List<PrecoRP>> precos = FormacaoPrecoProdutoRN.getInstance().buscarPrecosPorProdutosMobile(idsProdutos);
        lista.forEach(preco -> preco.setPrecosRP(precos.get(preco.getIdProduto())));
        return lista;
    }

    public List<KitREST> getProdutoKitList(Sessao sessao, List<Long> idsKits) {
        return new Sql("SELECT * FROM kit WHERE idProdutoKit = ANY(?) ORDER BY id", (Object) ids(idsKits)).getLista(KitREST.class);
    }

    public List<ProdutoEstoqueREST> buscarSaldoEstoqueProdutoList(Sessao sessao, List<Long> idsProdutos) {
        return buscarSaldoEstoqueProdutoList(sessao, idsProdutos, true);
    }

    /** Forecast: the total less what open accounts hold. */
    public List<ProdutoEstoqueREST> buscarSaldoEstoqueProdutoList(Sessao sessao, List<Long> idsProdutos, boolean porEmpresa) {
        // Grouping by company merges all of a company's branches; the other form keeps one row per
        // branch.
        String grupo = porEmpresa ? "idProduto, idEmpresa" : "idProduto, idEmpresa, idFilial";
        // Stock rows feed q, and items of open accounts that are not cancelled feed r. Stock of 10
        // with 3 units in open accounts gives a total of 10 and a forecast of 7. idEmpresa comes
        // from the joined filial.
        return new Sql("SELECT " + grupo + ", SUM(q) AS saldoEstoqueTotal, SUM(q) - SUM(r) AS saldoEstoque FROM ("
                + "SELECT s.idProduto, s.idFilial, s.quantidade q, 0 r FROM saldoestoque s UNION ALL SELECT i.idProduto, c.idFilial, 0, "
                + "i.quantidade FROM contaclienteitem i JOIN contacliente c ON c.id = i.idContaCliente WHERE c.status = ? AND i.cancelado IS NOT TRUE"
                + ") x JOIN filial f ON f.id = x.idFilial WHERE idProduto = ANY(?) GROUP BY " + grupo + " ORDER BY " + grupo,
                StatusContaCliente.ABERTA, ids(idsProdutos)).getLista(ProdutoEstoqueREST.class);
    }

    public BigDecimal mapProdutoEstoquePrevisto(Long idProduto, Long idEmpresa, List<ProdutoEstoqueREST> saldos) {
        // Zero when no balance row matches the product and company.
        return saldo(idProduto, idEmpresa, saldos).map(ProdutoEstoqueREST::getSaldoEstoque).orElse(BigDecimal.ZERO);
    }

    public BigDecimal mapProdutoEstoqueTotal(Long idProduto, Long idEmpresa, List<ProdutoEstoqueREST> saldos) {
        return saldo(idProduto, idEmpresa, saldos).map(ProdutoEstoqueREST::getSaldoEstoqueTotal).orElse(BigDecimal.ZERO);
    }

    private Optional<ProdutoEstoqueREST> saldo(Long idProduto, Long idEmpresa, List<ProdutoEstoqueREST> saldos) {
        // idProduto must be non-null because equals is called on it; under per-branch grouping,
        // the first match is the row with the lowest branch id.
        return saldos.stream().filter(s -> idProduto.equals(s.getIdProduto()) && idEmpresa.equals(s.getIdEmpresa())).findFirst();
    }

    public List<Lote> getListLotesPor(Sessao sessao, List<Long> idsProdutos) {
        // Each lot's saldo sums its stock in the session's branch, or 0 when there is none; lots
        // are ordered by product and then expiry date.
        return new Sql("SELECT l.*, (SELECT COALESCE(SUM(quantidade), 0) FROM saldoestoque WHERE idLote = l.id AND idFilial = ?) saldo "
                + "FROM lote l WHERE idProduto = ANY(?) ORDER BY idProduto, dataValidade", sessao.getIdFilial(), ids(idsProdutos)).getLista(Lote.class);
    }

    public ResponseVariacao getGradeProdutoList(Sessao sessao, TipoSessaoUnimobile tipoSessao) {
        // A variation's saldo sums stock of its product whose variacao equals its codigo, in the
        // session's branch; every variation is listed.
        return new ResponseVariacao(new Sql("SELECT v.*, (SELECT COALESCE(SUM(quantidade), 0) FROM saldoestoque s WHERE s.idProduto = v.idProduto "
                + "AND variacao = v.codigo AND idFilial = ?) saldo FROM variacao v ORDER BY idProduto, codigo", sessao.getIdFilial()).getLista(Variacao.class));
    }
}
