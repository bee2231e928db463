/*
 * Serves product catalog data to mobile devices: prices, kits, groups, families, images, stock
 * balances, lots, units of measure, grades, extras, promotions, products, component products and
 * EAN codes. Most methods first resolve a Sessao from the request's device ID through the
 * inherited getSessao, then hand the work to a controller or an RN singleton. The two product-list
 * methods fetch barcodes and prices once, as maps keyed by product ID. They then fill each
 * ProdutoREST in place, taking the company from the session's filial when the product has none.
 * The three controller fields are built once in the constructor and reused on every call.
 */
package br.telnerio.api.mobile.vendas;

import br.telnerio.api.mobile.AbstractBaseService;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.FamiliaProduto;
import br.telnerio.commons.domain.pojo.Lote;
import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.domain.regranegocio.ProdutoPautaPrecoRN;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.FamiliaProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoEanRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;
import br.telnerio.commons.modulo.r2d2rest.controller.HierarquiaController;
import br.telnerio.commons.modulo.r2d2rest.controller.ProdutoController;
import br.telnerio.commons.modulo.r2d2rest.controller.ProdutoImagemController;
import br.telnerio.commons.modulo.r2d2rest.controller.PromocaoController;
import br.telnerio.commons.modulo.r2d2rest.conversor.ConversorProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.facade.interfaces.IProduto;
import br.telnerio.commons.modulo.r2d2rest.pojo.ExtraREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.FamiliaProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.HierarquiaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.KitREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoEstoqueREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoImagemREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoPrecoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.PromocaoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.UnidadeMedidaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseVariacao;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import unichef.unimobile.pojo.PrecoRP;
import unichef.unimobile.pojo.ProdutoEanRP;

@Service
public class MobileProdutoService extends AbstractBaseService implements IProduto {

    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * These controllers are created with new in the constructor rather than injected, so one
     * instance of each is shared by every request this service handles.
     */
    private final ProdutoController produtoController;
    private final ProdutoImagemController produtoImagemController;
    private final HierarquiaController hierarquiaController;

    public MobileProdutoService() {
        produtoController = new ProdutoController();
        hierarquiaController = new HierarquiaController();
        this.produtoImagemController = new ProdutoImagemController();
    }

    @Override
    public List<ProdutoPrecoREST> getPrecoProdutoList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // The tipoSessao argument is ignored here: the session is always resolved as VENDAS,
        // whatever type the caller passes.
        Sessao sessao = getSessao(requestIdLists.getDeviceID(), TipoSessaoUnimobile.VENDAS);
        return produtoController.getProdutoPreco(sessao, requestIdLists.getIdsList());
    }

    @Override
    public List<KitREST> getProdutoKitList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // As in getPrecoProdutoList, the session type is fixed to VENDAS regardless of tipoSessao.
        Sessao sessao = getSessao(requestIdLists.getDeviceID(), TipoSessaoUnimobile.VENDAS);
        return produtoController.getProdutoKitList(sessao, requestIdLists.getIdsList());
    }

    @Override
    public List<HierarquiaREST> getHierarquiaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // The session is looked up but never used; the group list returned does not depend on the
        // device.
        getSessao(requestHead.getDeviceID(), tipoSessao);
        return hierarquiaController.getListGrupos();
    }

    @Override
    public List<FamiliaProdutoREST> getFamiliaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        getSessao(requestHead.getDeviceID(), tipoSessao);

        Integer pagina = requestHead.getPagina();
        Integer limite = requestHead.getLimite();

        // Paging values go through unchanged from the request head to the paginated lookup of
        // parent families.
        List<FamiliaProduto> familias = FamiliaProdutoRN.getInstance().buscaHierarquiasPaisPaginada(pagina, limite);

        return hierarquiaController.getFamiliaProdutoREST(familias);
    }

    @Override
    public List<ProdutoImagemREST> getImagensProduto(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestIdList.getDeviceID(), tipoSessao);
        // Properties 506 and 507: maximum image width and height
        int larguraMax = PropriedadeRN.getInstance().getPropriedadeInt(sessao.getFilial(), 506);
        int alturaMax = PropriedadeRN.getInstance().getPropriedadeInt(sessao.getFilial(), 507);
        // The size limits come from the session's filial, so devices on different branches may
        // receive images scaled to different maximums.
        return produtoImagemController.getImagemProdutoList(requestIdList.getIdsList(), larguraMax, alturaMax);
    }

    @Override
    public List<ProdutoEstoqueREST> getSaldoEstoqueProdutoList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestIdLists.getDeviceID(), tipoSessao);
        List<Long> idsProdutos = requestIdLists.getIdsList();
        return produtoController.buscarSaldoEstoqueProdutoList(sessao, idsProdutos);
    }

    @Override
    public List<ProdutoEstoqueREST> getSaldoEstoqueProdutoPorFilialList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestIdLists.getDeviceID(), tipoSessao);
        List<Long> idsProdutos = requestIdLists.getIdsList();
        // Differs from getSaldoEstoqueProdutoList only in the extra false argument passed to the
        // controller's three-argument overload.
        return produtoController.buscarSaldoEstoqueProdutoList(sessao, idsProdutos, false);
    }

    @Override
    public List<Lote> getLoteslList(RequestIdList requestIdLists, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestIdLists.getDeviceID(), tipoSessao);
        return produtoController.getListLotesPor(sessao, requestIdLists.getIdsList());
    }

    @Override
    public List<UnidadeMedidaREST> getUnidadeMedidaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // No session is resolved; every unit is returned. A null or empty lookup becomes a new
        // empty list, so callers never get null here.
        List<Unidademedida> unidades = UnidademedidaRN.getInstance().buscarLista();
        if (Util.listNullOrEmpty(unidades)) {
            return new ArrayList<>();
        }
        return unidades.stream().map(UnidadeMedidaREST::new).collect(Collectors.toList());
    }

    @Override
    public ResponseVariacao getGradeProdutoList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestHead.getDeviceID(), tipoSessao);
        return produtoController.getGradeProdutoList(sessao, tipoSessao);
    }

    @Override
    public ExtraREST getProdutoExtra(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // The result comes from a static converter call and depends on neither the request nor the
        // session type.
        return ConversorProdutoREST.getExtraREST();
    }
    
    @Override
    public List<ProdutoREST> getProdutosList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao)
            throws UnicoMensagemUsuarioException {

        Sessao sessao = getSessao(requestHead.getDeviceID(), tipoSessao);

        Integer pagina = requestHead.getPagina();
        Integer limite = requestHead.getLimite();

        // The controller takes limite before pagina, the reverse of the order in which they are
        // read above.
        List<ProdutoREST> listaProdutoRest = produtoController.getProdutosListMobile(sessao, limite, pagina);

        // A null or empty result is returned as is, so this method can return null.
        if (Util.listNullOrEmpty(listaProdutoRest)) {
            return listaProdutoRest;
        }

        // PDV sessions keep only products of type "P". For example, a page with types P, S, P
        // becomes a two-item list. getTipo() must be non-null for every product here and again in
        // the loop below.
        if (TipoSessaoUnimobile.PDV.equals(tipoSessao)) {
            listaProdutoRest = listaProdutoRest
                    .stream()
                    .filter(produtoREST -> produtoREST.getTipo().equals("P"))
                    .collect(Collectors.toList());
        }
        
        // IDs are collected after filtering, so the batch lookups below cover only the products
        // actually returned.
        List<Long> idsProdutos = listaProdutoRest
            .stream()
            .map(ProdutoREST::getIdRepresentada)
            .collect(Collectors.toList());

        // Each map is fetched in one call for the whole ID list. A product with no barcodes or
        // prices gets null from get(), and that null is what the setters receive.
        HashMap<Long, List<ProdutoEanRP>> mapCodigosBarra = ProdutoEanRN.getInstance().getProdutosEANListMobile(idsProdutos);
        HashMap<Long, List<PrecoRP>> mapPreco = FormacaoPrecoProdutoRN.getInstance().buscarPrecosPorProdutosMobile(idsProdutos);

        listaProdutoRest.forEach(produtoREST -> {
            Long idProduto = produtoREST.getIdRepresentada();
            Long idEmpresa = produtoREST.getIdEmpresa();
            // A null or zero company ID counts as unset. A product with idEmpresa 0 is given the
            // session filial's company, and the change is written back into the DTO.
            if (idEmpresa == null || idEmpresa.equals(0L)) {
                idEmpresa = sessao.getFilial().getIdEmpresa();
                produtoREST.setIdEmpresa(idEmpresa);
            }
            // Only type "P" products get barcodes. Any other type has both stock fields forced to
            // zero and its barcode list left untouched.
            if (produtoREST.getTipo().equals("P")) {
                produtoREST.setCodigosBarra(mapCodigosBarra.get(idProduto));
            } else {
                produtoREST.setSaldoEstoque(BigDecimal.ZERO);
                produtoREST.setSaldoEstoqueTotal(BigDecimal.ZERO);
            }
            produtoREST.setPrecosRP(mapPreco.get(idProduto));
            // Price schedules are looked up once per product inside the loop, unlike the batched
            // barcode and price maps.
            produtoREST.setPautaPrecoList(ProdutoPautaPrecoRN.getInstance().buscarListIdProduto(idProduto));
        });

        return listaProdutoRest;
    }

    @Override
    public PromocaoREST getPromocao(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        // A new PromocaoController is built on every call instead of being held as a field; the
        // request and session type are not used.
        return new PromocaoController().getPromocaoRest();
    }

    @Override
    public List<ProdutoREST> getProdutoComponenteList(
        RequestIdList requestIdList,
        TipoSessaoUnimobile tipoSessao
    ) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestIdList.getDeviceID(), tipoSessao);
        // Components are looked up for the requested IDs within the session's filial, identified
        // by its ID.
        List<ProdutoREST> listaProdutoRest = produtoController.getProdutoComponenteList(requestIdList.getIdsList(), sessao.getFilial().getId());
        if (Util.listNullOrEmpty(listaProdutoRest)) {
            return listaProdutoRest;
        }

        List<Long> idsProdutos = listaProdutoRest.stream().map(ProdutoREST::getIdRepresentada).collect(Collectors.toList());

        // Stock for all components is fetched once and then searched per product by the
        // controller's map helpers in the loop below.
        List<ProdutoEstoqueREST> saldoEstoque = produtoController.buscarSaldoEstoqueProdutoList(sessao, idsProdutos);

        HashMap<Long, List<ProdutoEanRP>> mapCodigosBarra = ProdutoEanRN.getInstance().getProdutosEANListMobile(idsProdutos);
        HashMap<Long, List<PrecoRP>> mapPreco = FormacaoPrecoProdutoRN.getInstance().buscarPrecosPorProdutosMobile(idsProdutos);

        // peek is used to mutate each DTO; collect returns a new list holding the same, now
        // filled-in, instances.
        return listaProdutoRest.stream().peek(produtoREST -> {
            Long idProduto = produtoREST.getIdRepresentada();
            Long idEmpresa = produtoREST.getIdEmpresa();
            if (idEmpresa == null || idEmpresa.equals(0L)) {
                idEmpresa = sessao.getFilial().getIdEmpresa();
                produtoREST.setIdEmpresa(idEmpresa);
            }
            produtoREST.setCodigosBarra(mapCodigosBarra.get(idProduto));
            // idEmpresa is used after the null-or-zero fallback above, so stock is matched against
            // the effective company rather than a missing one.
            produtoREST.setSaldoEstoque(produtoController.mapProdutoEstoquePrevisto(idProduto, idEmpresa, saldoEstoque));
            produtoREST.setSaldoEstoqueTotal(produtoController.mapProdutoEstoqueTotal(idProduto, idEmpresa, saldoEstoque));
            produtoREST.setPrecosRP(mapPreco.get(idProduto));
            produtoREST.setPautaPrecoList(ProdutoPautaPrecoRN.getInstance().buscarListIdProduto(idProduto));
        }).collect(Collectors.toList());
    }

    @Override
    public List<ProdutoEan> getProdutoEanList(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        
        Integer pagina = requestHead.getPagina();
        Integer limite = requestHead.getLimite();
        
        // No session lookup is done. Paging goes to the RN with limite before pagina, matching the
        // product-list controller's order.
        return ProdutoEanRN.getInstance().getProdutosEANListMobile(limite, pagina);
    }
}
