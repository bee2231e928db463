/*
 * Serves mobile clients that create and save sales documents (DAVs) of the one document type each
 * subclass fixes, plus endpoints that load a product line and price it. The create hook fills in
 * the type, a generated code, the session branch, the date and the client taken from its code. The
 * save hook then runs in a fixed order: kit parents are expanded into component items, the
 * subtotal discount is spread and the totals are checked, and finally the credit, payment, status
 * and minimum-value rules are applied. Component prices come from getPrecoProduto, the same method
 * exposed as the price endpoint, so both paths price alike. Per-request data always comes from the
 * SessaoUtil session; the only instance state is the document type and the atacarejo service.
 */
package br.telnerio.api.publicapi.mobile.davs;

import br.telnerio.api.publicapi.mobile.ApiUtil;
import br.telnerio.api.publicapi.mobile.CrudApiController;
import br.telnerio.api.publicapi.mobile.wrapper.DavWrapper;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.execoes.UnicoPerguntaUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.AbstractDavItem;
import br.telnerio.commons.domain.pojo.CondicaoPagamento;
import br.telnerio.commons.domain.pojo.ConsultaPrecoProduto;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.EntidadeDesconto;
import br.telnerio.commons.domain.pojo.ItemWeb;
import br.telnerio.commons.domain.pojo.Kit;
import br.telnerio.commons.domain.pojo.PedidoCompraItemWeb;
import br.telnerio.commons.domain.pojo.PedidoItem;
import br.telnerio.commons.domain.pojo.ProdutoDTOWeb;
import br.telnerio.commons.domain.pojo.ProdutoItem;
import br.telnerio.commons.domain.pojo.ProdutoItemWeb;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.enuns.TipoValorPreco;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.DescontoRN;
import br.telnerio.commons.domain.regranegocio.ProdutoItemRN;
import br.telnerio.commons.domain.services.AtacajeroApiService;
import br.telnerio.commons.domain.wrapper.DavPrecoWrapper;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeDescontoRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.entidade.regranegocio.LimiteCreditoRN;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.KitRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.commons.modulo.vendas.regranegocio.CondicaoPagamentoRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoRN;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Abstract: each concrete subclass passes the TipoDocumentoDAV its routes handle, and CRUD routing
 * comes from CrudApiController.
 */
public abstract class DavMobileApiController extends CrudApiController<Dav, DavRN> {

    /**
     * Stamped on every created document, and compared in carregarDadosItem to choose the stock
     * origin.
     */
    private TipoDocumentoDAV tipoDocumentoDAV;
    /**
     * Built once per controller instance and used only by getPrecoProduto to decide on and fetch
     * atacarejo prices.
     */
    private AtacajeroApiService atacajeroApiService = new AtacajeroApiService(FuncionalidadeManager.getInstance());

    public DavMobileApiController(TipoDocumentoDAV tipoDocumentoDAV) {
        // The parent receives the DavRN singleton and a Dav factory; the next lines add a DavItem
        // factory for child items.
        super(DavRN.getInstance(), Dav::new);
        this.tipoDocumentoDAV = tipoDocumentoDAV;
        this.setItemSupplier(DavItem::new);
    }

    /**
     * Builds the product DTO from the query parameters and resolves its unit-of-measure object
     * when the id is neither null nor zero. It then hands the same parameters to the overload,
     * which reads the client, the payment condition, the pauta and the packaging types from them.
     */
    @RequestMapping("/filtro-prompt")
    @DBTransaction
    public ProdutoItemWeb carregarDadosItem(@RequestParam MultiValueMap<String, String> parametros) throws UnicoMensagemUsuarioException {
        ProdutoDTOWeb produtoDTOWeb = ApiUtil.getProdutoDTOWebUniplusMobile(parametros);
        if (!Util.longNullOuZero(produtoDTOWeb.getIdUnidadeMedida())) {
            produtoDTOWeb.setObjUnidadeMedida(UnidademedidaRN.getInstance().buscarPorId(produtoDTOWeb.getIdUnidadeMedida()));
        }
        return carregarDadosItem(produtoDTOWeb, parametros);
    }

    /**
     * Reprices every product in the wrapper and returns one ProdutoItemWeb per input, in input
     * order. An unknown client or payment-condition code leaves that value null, so pricing runs
     * without it instead of failing.
     */
    @RequestMapping("/recalcular-valor-itens")
    @DBTransaction
    public List<ProdutoItemWeb> recalculaItens(@RequestBody DavWrapper davWrapper) {

        Entidade cliente = null;
        Long idCondicaoPgmto = null;

        if (!Util.stringNullOrEmpty(davWrapper.getCodCliente())) {
            cliente = EntidadeRN.getInstance().buscarPorCodigo(davWrapper.getCodCliente());
        }

        if (!Util.stringNullOrEmpty(davWrapper.getCodCondicaoPagto())) {
            CondicaoPagamento cp = CondicaoPagamentoRN.getInstance().buscarPorCodigo(davWrapper.getCodCondicaoPagto());
            if (cp != null) {
                idCondicaoPgmto = cp.getId();
            }
        }

        List<ProdutoItemWeb> listProdutos = new ArrayList<>();
        ProdutoItemRN<ProdutoItem> produtoItemRN = new ProdutoItemRN();

        for (ProdutoDTOWeb produto : davWrapper.getItens()) {

            // Purchase orders get a PedidoCompraItemWeb line; every other document gets a
            // PedidoItem.
            ItemWeb web = davWrapper.isPedidoCompra() ? new PedidoCompraItemWeb() : new PedidoItem();
            ProdutoItemWeb<ProdutoItem> produtoItemWeb = new ProdutoItemWeb<>();
            produtoItemWeb.setProduto(produto);
            produtoItemWeb.setItem(web);

            // Purchase orders price at cost with pauta 0. Sales use PRECO and the product's own
            // pauta, so getPauta() must be non-null for sales.
            Long pauta = davWrapper.isPedidoCompra() ? 0L : produtoItemWeb.getProduto().getPauta().longValue();
            TipoValorPreco tipoValorPreco = davWrapper.isPedidoCompra() ? TipoValorPreco.CUSTO : TipoValorPreco.PRECO;

            // Any return value is ignored; the list below holds the same produtoItemWeb object
            // passed in here, so the repriced values must be set on it in place.
            produtoItemRN.atualizarPreco(SessaoUtil.getSessao()
                    , null
                    , produtoItemWeb.getProduto()
                    , produtoItemWeb.getItem()
                    , tipoValorPreco
                    , idCondicaoPgmto
                    , pauta
                    , true
                    , true
                    , davWrapper.isPedidoCompra()
                    , false
                    , null
                    , cliente != null ? cliente.getId() : null);

            listProdutos.add(produtoItemWeb);
        }

        return listProdutos;
    }

    /**
     * Kits are refused with API57. For any other product, a one-unit PedidoItem is built and
     * filled by ProdutoItemRN.carregaItem, using the optional codCliente, codCondicaoPgmto, pauta
     * and tiposEmbalagem parameters.
     */
    public ProdutoItemWeb carregarDadosItem(ProdutoDTOWeb produto, MultiValueMap<String, String> parametros) throws UnicoMensagemUsuarioException {
        Entidade cliente = null;
        // COMPRAVENDA is always first in the list; requested types are appended after it without
        // duplicates. For example, tiposEmbalagem=COMPRAVENDA still yields a single COMPRAVENDA
        // entry.
        List<TipoEmbalagem> tipos = new ArrayList<>();
        tipos.add(TipoEmbalagem.COMPRAVENDA);

        if (produto.isKit()) {
            throw new UnicoMensagemUsuarioException("API57", "Não é possível lançar kits.");
        }

        if (parametros.containsKey("codCliente")) {
            String codCliente = ApiUtil.getFirstMap(parametros, "codCliente");
            if (!Util.stringNullOrEmpty(codCliente)) {
                cliente = EntidadeRN.getInstance().buscarPorCodigo(codCliente);
            }
        }

        Long idCondicaoPgmto = null;
        if (parametros.containsKey("codCondicaoPgmto")) {
            String codCondicaoPgmto = ApiUtil.getFirstMap(parametros, "codCondicaoPgmto");
            if (!Util.stringNullOrEmpty(codCondicaoPgmto)) {
                CondicaoPagamento cp = CondicaoPagamentoRN.getInstance().buscarPorCodigo(codCondicaoPgmto);
                if (cp != null) {
                    idCondicaoPgmto = cp.getId();
                }
            }
        }

        Long pauta = 0L;
        if (parametros.containsKey("pauta")) {
            pauta = ApiUtil.convertFirstValueMapToLong(parametros, "pauta");
        }

        List<String> novosTipos = ApiUtil.getAllValuesMap(parametros, "tiposEmbalagem");
        if (!Util.listNullOrEmpty(novosTipos)) {
            novosTipos.forEach(tipo -> {
                // Enum.valueOf is case-sensitive and throws IllegalArgumentException for a name
                // that matches no constant, which fails the whole request.
                TipoEmbalagem tipoEmbalagem = Enum.valueOf(TipoEmbalagem.class, tipo);
                if (!tipos.contains(tipoEmbalagem)) {
                    tipos.add(tipoEmbalagem);
                }
            });
        }


        ProdutoItemWeb<PedidoItem> produtoItem = new ProdutoItemWeb<>();
        PedidoItem pedidoItem = new PedidoItem();
        // A quantity of one makes the loaded values those of a single unit.
        pedidoItem.setQuantidade(BigDecimal.ONE);
        produtoItem.setItem(pedidoItem);
        produtoItem.setProduto(produto);

        // origem de estoque: 18 para pedido de faturamento, 43 para os demais documentos
        int origem = tipoDocumentoDAV.getId().equals(TipoDocumentoDAV.PEDIDO_FATURAMENTO.getId()) ? 18 : 43;
        // carregaItem fills produtoItem in place, so the method returns the same object it built.
        new ProdutoItemRN().carregaItem(SessaoUtil.getSessao(), produtoItem, cliente, null,
                idCondicaoPgmto, pauta, false,
                true, true, TipoValorPreco.PRECO, false,
                false, false, null, tipos, false, null, origem, true);

        // Written back after loading, so the item reports the pauta that was requested, or 0 when
        // the parameter is absent.
        produtoItem.getItem().setPautaPreco(pauta);

        // The last sale price is looked up only when the client code resolved to an entity.
        if (cliente != null) {
            produtoItem.getItem().setPrecoUltimaVendaProduto(
                    DavItemRN.getInstance().getPrecoUltimaVendaPorCliente(cliente.getId(), produtoItem.getProduto().getId()));
        }

        return produtoItem;
    }

    /**
     * The incoming Dav must carry a non-null valor, because it is rescaled before anything else. A
     * client id that is already set is never overwritten from the client code.
     */
    @Override
    protected void beforeCreate(Dav dav, Optional<Long> parentId) {
        dav.setTipodocumento(tipoDocumentoDAV);
        // Normalises the value to 7 decimal places; for example, 10.123456789 becomes 10.1234568.
        dav.setValor(dav.getValor().setScale(7, RoundingMode.HALF_EVEN));
        dav.setCodigo(DavRN.getInstance().getCodigoDav(SessaoUtil.getSessao(), dav.getTipodocumento()));
        dav.setIdFilial(SessaoUtil.getSessao().getFilial().getId());
        // A date sent by the client is kept; only a missing one defaults to the current date.
        if (dav.getData() == null) {
            dav.setData(DataHoraFactory.getData());
        }
        // An unknown client code leaves the client fields empty instead of raising an error.
        if (Util.longNullOuZero(dav.getIdCliente()) && !Util.stringNullOrEmpty(dav.getCodigoCliente())) {
            Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(dav.getCodigoCliente());
            if (entidade != null) {
                dav.setIdCliente(entidade.getId());
                dav.setNomeCliente(entidade.getNome());
                dav.setCnpjCpfCliente(entidade.getCnpjCpf());
            }
        }
    }

    /**
     * Rejects documents with no items (API58), then marks the document closed, sets the session
     * user and sets cupom emitido to 0. verificarKits must run before calcularTotais, because the
     * component items it appends are the ones the subtotal discount is spread over. verificaGravar
     * runs last, so the credit and payment checks see the final values.
     */
    @Override
    protected void beforeSave(Dav dav, Optional<Long> parentId) throws UnicoMensagemUsuarioException {
        if (Util.listNullOrEmpty(dav.getItens())) {
            throw new UnicoMensagemUsuarioException("API58", "Não existem itens para esse documento");
        }
        dav.setStatus(StatusDAV.FECHADO);
        dav.setIdUsuario(SessaoUtil.getSessao().getIdUsuario());
        dav.setCupomemitido(0);
        // Only these four types get a title here; any other type keeps the title it arrived with.
        if (dav.getTipodocumento().equals(TipoDocumentoDAV.PREVENDA)) {
            dav.setTituloDav("PRE-VENDA");
        } else if (dav.getTipodocumento().equals(TipoDocumentoDAV.ORCAMENTO)) {
            dav.setTituloDav("ORCAMENTO");
        } else if (dav.getTipodocumento().equals(TipoDocumentoDAV.PEDIDO)) {
            dav.setTituloDav("PEDIDO");
        } else if (dav.getTipodocumento().equals(TipoDocumentoDAV.DAV_OS)) {
            dav.setTituloDav("ORDEM DE SERVICO");
        }

        verificarKits(dav);

        calcularTotais(dav);

        verificaGravar(dav);
    }

    /**
     * Sums the undiscounted-subtotal totals of items that are not cancelled, not gifts and not kit
     * components, so a kit is counted once, through its parent line. It then spreads the
     * document's subtotal discount over the items. Finally it requires valor minus freight to
     * equal that sum minus the subtotal discount at 2 decimals. For example, valor 105.00, freight
     * 5.00, products 110.00 and discount 10.00 give 100.00 on both sides and pass; any mismatch
     * raises API59.
     */
    private void calcularTotais(Dav dav) throws UnicoMensagemUsuarioException {
        BigDecimal totalQuantidade = BigDecimal.ZERO;
        BigDecimal totalProdutos = BigDecimal.ZERO;
        BigDecimal descontoProdutos = BigDecimal.ZERO;
        BigDecimal baseDescontoSubTotal = BigDecimal.ZERO;
        DavItem item;

        for (int i = 0; i < dav.getItens().size(); i++) {
            item = dav.getItens().get(i);
            if (!item.isCancelado()
                    && item.getBrinde() == 0
                    && !TipoKit.KIT_COMPONENTE.getId().equals(item.getTipoKit())) {
                totalQuantidade = totalQuantidade.add(item.getQuantidade());
                totalProdutos = totalProdutos.add(item.getTotalSemDecontoSubTotal());
                if (DescontoRN.getInstance().isItemPermiteDesconto(SessaoUtil.getSessao().getFilial(), item, null)) {
                    descontoProdutos = descontoProdutos.add(item.getDesconto());
                    // Only discountable items with no discount of their own enter the base, which
                    // matches rateioDescontoSubTotal giving such discounted items no share.
                    if (item.getDesconto().compareTo(BigDecimal.ZERO) == 0) {
                        baseDescontoSubTotal = baseDescontoSubTotal.add(item.getTotalBruto());
                    }
                }
            }
        }
        rateioDescontoSubTotal(dav, baseDescontoSubTotal);

        if (dav.getValor().subtract(dav.getValorFrete()).setScale(2, RoundingMode.HALF_EVEN).compareTo(totalProdutos.subtract(dav.getDescontoSubTotal()).setScale(2, RoundingMode.HALF_EVEN)) != 0) {
            throw new UnicoMensagemUsuarioException("API59", "Os totais do documento não foram validados! Verifique.");
        }
    }

    /**
     * For each kit parent, rebuilds its components from the kit definition at current prices and
     * spreads the parent's total over them. A parent that is already saved first has its stored
     * children scheduled for deletion. A cancelled saved parent instead gets its children
     * cancelled and is not rebuilt. At the end, the stored children of every kit parent on the
     * deletion list are deleted as well.
     */
    private void verificarKits(Dav dav) throws UnicoMensagemUsuarioException {
        // size() is read again on every pass because components are appended during the loop; new
        // components are typed KIT_COMPONENTE, so they never match the parent test.
        for (int i = 0; i < dav.getItens().size(); i++) {
            DavItem item = dav.getItens().get(i);

            if (item.getTipoKit() == TipoKit.KIT_PAI.getId()) {

                // Only a parent with a non-null, non-zero id can have children in storage.
                if (!Util.longNullOuZero(item.getId())) {
                    List<DavItem> kitsExistentes = DavItemRN.getInstance().buscarKitsFilhosWeb(dav.getId(), item.getId());
                    if (item.isCancelado()) {
                        // The children are cancelled and appended only when none of them is
                        // cancelled yet; otherwise the list is left as it is.
                        if (kitsExistentes.stream().noneMatch(AbstractDavItem::isCancelado)) {
                            kitsExistentes.forEach(kit -> kit.setCancelado(true));
                            dav.getItens().addAll(kitsExistentes);
                        }
                        continue;
                    } else {
                        // The old children are deleted and then recreated below with fresh prices
                        // and quantities.
                        dav.getItensExcluidos().addAll(kitsExistentes);
                    }
                }

                List<DavItem> novosItens = new ArrayList<>();
                BigDecimal totalKit = BigDecimal.ZERO;
                for (Kit kit :
                        KitRN.getInstance().buscarListaPorIdProdutoKit(SessaoUtil.getSessao(), item.getIdproduto())) {
                    ProdutoDTOWeb produto = ProdutoRN.getInstance().buscarProdutoDTOWeb(SessaoUtil.getSessao(), kit.getIdproduto());

                    DavItem itemDav = new DavItem();
                    itemDav.setIdproduto(produto.getId());

                    itemDav.setTipoKit(produto.isKit() ? TipoKit.KIT_PAI.getId() : TipoKit.SEM_KIT.getId());
                    itemDav.setProduto(produto.getCodigo());
                    itemDav.setNomeProduto(produto.getNome());
                    DavPrecoWrapper davPrecoWrapper = new DavPrecoWrapper(itemDav, BigDecimal.ZERO);

                    ProdutoPreco produtoPreco = getPrecoProduto(davPrecoWrapper).getProdutoPreco();

                    // A positive promotional price wins, and the gap is stored as the promotion
                    // discount; for example, price 10.00 with promo 8.00 gives price 8.00 and
                    // descontoPromocao 2.00.
                    if (produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
                        itemDav.setPreco(produtoPreco.getPrecoPromocao());
                        itemDav.setDescontoPromocao(produtoPreco.getPreco().subtract(produtoPreco.getPrecoPromocao()));
                    } else {
                        itemDav.setPreco(produtoPreco.getPreco());
                    }

                    itemDav.setPrecoOriginal(produtoPreco.getPreco());
                    itemDav.setIdPromocao(produtoPreco.getIdPromocao());
                    // The price is adjusted by the document's payment condition and the result
                    // becomes the component's working price.
                    itemDav.setPrecoComAcrecimo(CondicaoPagamentoRN.getInstance().calcularPrecoPorCondicaoPagamento(dav.getIdcondicaopagamento(), itemDav.getPreco()));
                    itemDav.setPreco(itemDav.getPrecoComAcrecimo());


                    // With per-item pauta active, the parent line's pauta counts; otherwise the
                    // document's pauta does.
                    Long idPauta = FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PAUTA_PRECO_ITEM) ? item.getPautaPreco() : dav.getPautaPreco();

                    // A client discount is linked only when there is no promotion discount, the
                    // document has a client, and either no pauta applies or branch property 194 is
                    // true.
                    if (Util.bigDecimalNullOrZero(itemDav.getDescontoPromocao())
                            && (Util.longNullOuZero(idPauta)
                            || PropriedadeRN.getInstance().getPropriedadeBoolean(SessaoUtil.getSessao().getFilial(), 194))
                            && !Util.longNullOuZero(dav.getIdCliente())
                    ) {
                        EntidadeDesconto entidadeDesconto = EntidadeDescontoRN.getInstance().buscaDescontoProduto(dav.getIdCliente(), produto.getId());
                        itemDav.setIdEntidadeDesconto(entidadeDesconto != null ? entidadeDesconto.getId() : null);
                    }

                    if (item.getPreco().compareTo(item.getPrecoOriginal()) > 0) {
                        itemDav.setPreco(itemDav.getPrecoComAcrecimo());
                    } else {
                        itemDav.setPrecoComAcrecimo(itemDav.getPreco());
                    }

                    // Set unconditionally, overriding the type chosen above from isKit().
                    itemDav.setTipoKit(TipoKit.KIT_COMPONENTE.getId());
                    itemDav.setItemKitPai(item);
                    // Component quantity equals the kit recipe quantity times the parent quantity;
                    // for example, 2 per kit with 3 kits gives 6.
                    itemDav.setQuantidade(kit.getQuantidade().multiply(item.getQuantidade()));
                    itemDav.setTotal(itemDav.getPreco().multiply(itemDav.getQuantidade()));
                    itemDav.setIdProdutoKit(item.getIdproduto());
                    itemDav.setIdUnidadeMedida(produto.getIdUnidadeMedida());
                    itemDav.setTipoRetiradaEntregaItem(item.getTipoRetiradaEntregaItem());
                    itemDav.setIdFilialRetirada(item.getIdFilialRetirada());
                    itemDav.setIdLocalEstoqueRetirada(item.getIdLocalEstoqueRetirada());

                    totalKit = totalKit.add(itemDav.getTotal());

                    novosItens.add(itemDav);
                }

                // A parent total above the components' combined total is rejected (API60) unless
                // branch property 205 is true.
                if (item.getTotal().compareTo(totalKit) > 0
                        && !PropriedadeRN.getInstance().getPropriedadeBoolean(SessaoUtil.getSessao().getFilial(), 205)) {
                    throw new UnicoMensagemUsuarioException("API60", "O valor total do kit não pode ser maior que o valor total dos componentes.");
                }

                dav.getItens().addAll(novosItens);
                // Passes the parent's index so the spreading step can find this parent and its new
                // components.
                calculaRateioTotalKit(dav.getItens(), dav.getIdcondicaopagamento(), i);
            }
        }

        // Parents the client deleted must also take their stored children with them.
        List<Long> kitsPaisExcluidos = dav.getItensExcluidos().stream().filter(item -> item.getTipoKit() == TipoKit.KIT_PAI.getId()).map(AbstractDavItem::getId).collect(Collectors.toList());
        if (!Util.listNullOrEmpty(kitsPaisExcluidos)) {
            kitsPaisExcluidos.forEach(idPai -> {
                dav.getItensExcluidos().addAll(DavItemRN.getInstance().buscarKitsFilhosWeb(dav.getId(), idPai));
            });
        }
    }

    /**
     * Checks the final document before it is written: credit limit, payment breakdown for orders,
     * current stored status, and whether a client is required above a set value. Any failure
     * becomes a UnicoMensagemUsuarioException with its own code.
     */
    private void verificaGravar(Dav dav) throws UnicoMensagemUsuarioException {
        if (LimiteCreditoRN.getInstance().isVerificarLimiteCredito(SessaoUtil.getSessao(), dav)) {
            try {
                LimiteCreditoRN.getInstance().validarLimiteCredito(SessaoUtil.getSessao(), dav);
            } catch (UnicoPerguntaUsuarioException e) {
                throw new UnicoMensagemUsuarioException("API61", "Esta venda excedeu o valor disponível de crédito. Venda não permitida.");
            }
        }

        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.FINANCEIRO_DAV)) {
            if (dav.getTipodocumento().equals(TipoDocumentoDAV.PEDIDO)) {
                BigDecimal somaValoresAVista = dav.getDinheiro().add(dav.getCheque()).add(dav.getDevolucao())
                        .add(dav.getOutros()).add(dav.getPix()).add(dav.getPosAVista());
                BigDecimal somaValoresAPrazo = dav.getPosAPrazo().add(dav.getOutrosParcelamentos());
                BigDecimal valorPago = dav.getAVista().add(dav.getAPrazo());

                // The breakdown is checked only when something has been paid; when à vista plus a
                // prazo is zero, the order passes unchecked.
                if (valorPago.compareTo(BigDecimal.ZERO) > 0) {

                    // For example, valor 100 requires aVista + aPrazo = 100, such as 60 + 40. The
                    // 60 must then equal dinheiro+cheque+devolução+outros+pix+posAVista, and the
                    // 40 must equal posAPrazo+outrosParcelamentos.
                    if (dav.getValor().compareTo(valorPago) != 0) {
                        throw new UnicoMensagemUsuarioException("API62", "O valor pago deve ser igual ao valor do financeiro");
                    }

                    if (dav.getAVista().compareTo(somaValoresAVista) != 0) {
                        throw new UnicoMensagemUsuarioException("API63", "A soma dos campos 'Dinheiro', 'Cheque', 'Devolução', 'Outros', 'Pix', 'Carteira digital' e 'POS à vista' deve ser igual ao valor do campo 'À vista'");
                    }

                    if (dav.getAPrazo().compareTo(somaValoresAPrazo) != 0) {
                        throw new UnicoMensagemUsuarioException("API91", "A soma dos campos 'POS a prazo' e 'Parcelamento' deve ser igual ao valor do campo 'A prazo'");
                    }
                }
            }
        }

        // The status is read from storage, not from the request, so a client cannot bypass it by
        // sending a different status.
        if (!Util.longNullOuZero(dav.getId())) {
            StatusDAV statusDAV = DavRN.getInstance().getStatusDav(dav.getId());
            if (statusDAV != null) {
                if (statusDAV.equals(StatusDAV.CANCELADO)) {
                    throw new UnicoMensagemUsuarioException("API64", "O " + dav.getTipodocumento().getDescricao().toLowerCase() + " não pode ser alterado ou excluido porque já foi cancelado");
                } else if (statusDAV.equals(StatusDAV.NOTAFISCAL_GERADA)) {
                    throw new UnicoMensagemUsuarioException("API84", "O " + dav.getTipodocumento().getDescricao().toLowerCase() + " não pode ser alterado ou excluido porque já foi gerada uma nota fiscal");
                } else if (statusDAV.equals(StatusDAV.PDV)) {
                    throw new UnicoMensagemUsuarioException("API65", "O " + dav.getTipodocumento().getDescricao().toLowerCase() + " não pode ser alterado ou excluido porque já passou pelo PDV");
                }
            }
        }

        BigDecimal valorMinimo;
        valorMinimo = PropriedadeRN.getInstance().getPropriedadeBigDecimal(SessaoUtil.getSessao().getFilial(), 1000030);
        // The threshold comes from branch property 1000030, and zero or less turns the check off.
        // It applies only to pre-sales and orders, and only to values strictly above the
        // threshold; for example, a threshold of 500 and a value of 600 with no client raises
        // API66, while exactly 500 passes.
        if ((dav.getTipodocumento().equals(TipoDocumentoDAV.PREVENDA) || dav.getTipodocumento().equals(TipoDocumentoDAV.PEDIDO)) && valorMinimo.compareTo(BigDecimal.ZERO) > 0 && dav.getValor().compareTo(valorMinimo) > 0 && Util.longNullOuZero(dav.getIdCliente())) {
            throw new UnicoMensagemUsuarioException("API66", "Por favor informe o cliente pois o valor do pedido ultrapassa R$ " + Util.formataNumero(valorMinimo, "#,###,###,##0.00", 2));
        }
    }

    /**
     * Reprices the given parent's components and clears their discounts. It then spreads the gap
     * between their total and the parent's total as item discounts, in proportion to each
     * component's total, and gives any rounding remainder to the largest component.
     */
    private void calculaRateioTotalKit(List<DavItem> itens, Long idCondicaoPgmto, int indexKit) {
        DavItem itemKit = itens.get(indexKit);
        // Compares by reference, so only components whose itemKitPai is this exact object are
        // picked, namely those verificarKits has just appended.
        List<DavItem> itensKit = itens.stream().filter(i -> i.getItemKitPai() == itemKit).collect(Collectors.toList());

        BigDecimal totalKit = BigDecimal.ZERO;
        for (DavItem item : itensKit) {
            DavPrecoWrapper davPrecoWrapper = new DavPrecoWrapper(item, BigDecimal.ZERO);
            ProdutoPreco produtoPreco = getPrecoProduto(davPrecoWrapper).getProdutoPreco();

            if (produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
                item.setPreco(produtoPreco.getPrecoPromocao());
                item.setDescontoPromocao(produtoPreco.getPreco().subtract(produtoPreco.getPrecoPromocao()));
            } else {
                item.setPreco(produtoPreco.getPreco());
            }

            item.setIdPromocao(produtoPreco.getIdPromocao());
            item.setPrecoComAcrecimo(CondicaoPagamentoRN.getInstance().calcularPrecoPorCondicaoPagamento(idCondicaoPgmto, item.getPreco()));
            item.setPreco(item.getPrecoComAcrecimo());

            item.setDesconto(BigDecimal.ZERO);
            item.setDescontoSubTotal(BigDecimal.ZERO);

            calculaTotalItem(item);

            // The running total is rounded to 2 decimals at each addition.
            totalKit = totalKit.add(item.getTotalSemDecontoSubTotal()).setScale(2, RoundingMode.HALF_EVEN);
        }

        // Positive when the parent is cheaper than its parts. It is negative when the parent costs
        // more, which verificarKits allows only with property 205 set.
        BigDecimal totalASerRateado = totalKit.subtract(itemKit.getTotal()).setScale(2, RoundingMode.HALF_EVEN);
        BigDecimal somaDesconto = BigDecimal.ZERO;
        DavItem itemMaiorValor = null;

        for (DavItem item : itensKit) {
            // The share is computed at 30 digits and only then rounded. For example, components of
            // 60 and 40 with a parent of 90 spread 10 as 6.00 and 4.00.
            BigDecimal desconto = item.getTotal().divide(totalKit, 30, RoundingMode.HALF_EVEN).multiply(totalASerRateado);
            desconto = desconto.setScale(2, RoundingMode.HALF_EVEN);
            somaDesconto = somaDesconto.add(desconto);
            item.setDesconto(desconto);
            calculaTotalItem(item);
            if (itemMaiorValor == null || item.getTotal().compareTo(itemMaiorValor.getTotal()) > 0) {
                itemMaiorValor = item;
            }
        }

        // With components of 33.33, 33.33 and 33.34 and a parent of 90.00, the shares 3.33 ×3 sum
        // to 9.99. The missing 0.01 goes to the item with the highest total, so the discounts add
        // up exactly to 10.00.
        BigDecimal diferenca = totalASerRateado.subtract(somaDesconto);
        if (itemMaiorValor != null && diferenca.compareTo(BigDecimal.ZERO) != 0) {
            BigDecimal desconto = itemMaiorValor.getDesconto().add(diferenca).setScale(2, RoundingMode.HALF_EVEN);
            itemMaiorValor.setDesconto(desconto);
            calculaTotalItem(itemMaiorValor);
        }

        // With property 205 set, each component gets a unit price at its product's decimal places,
        // and desconto absorbs whatever that price cannot reach. For example, total 10.00 over 3
        // units at 2 places gives 3.33 and 9.99; the negative gap switches to rounding
        // totalSemDecontoSubTotal up. If that is 10.00, the result is 3.34, giving 10.02 and
        // desconto 0.02.
        if (PropriedadeRN.getInstance().getPropriedadeBoolean(SessaoUtil.getSessao().getFilial(), 205)) {
            for (DavItem item : itensKit) {
                BigDecimal preco = item.getTotal().divide(item.getQuantidade(), ProdutoRN.getInstance().getCasasDecimais(item.getIdproduto()), RoundingMode.HALF_EVEN);
                BigDecimal total = preco.multiply(item.getQuantidade()).setScale(2, RoundingMode.HALF_EVEN);
                BigDecimal desc = total.subtract(item.getTotal());
                if (desc.compareTo(BigDecimal.ZERO) < 0) {
                    preco = item.getTotalSemDecontoSubTotal().divide(item.getQuantidade(), ProdutoRN.getInstance().getCasasDecimais(item.getIdproduto()), RoundingMode.UP);
                    total = preco.multiply(item.getQuantidade()).setScale(2, RoundingMode.HALF_EVEN);
                    desc = total.subtract(item.getTotalSemDecontoSubTotal());
                }

                item.setDesconto(desc);
                item.setPreco(preco);
                item.setPrecoComAcrecimo(preco);
            }
        }
    }

    /**
     * Recomputes total as totalSemDecontoSubTotal minus descontoSubTotal at 2 decimals HALF_EVEN.
     * It must be called after every discount change, because later sums and comparisons read
     * total.
     */
    private void calculaTotalItem(DavItem davItem) {
        BigDecimal total = davItem.getTotalSemDecontoSubTotal();

        total = total.subtract(davItem.getDescontoSubTotal());

        total = total.setScale(2, RoundingMode.HALF_EVEN);

        davItem.setTotal(total);

    }

    /**
     * A document subtotal discount of zero or less simply clears every item's share. Otherwise,
     * eligible items receive descontoSubTotal in proportion to totalSemDecontoSubTotal over the
     * given base, rounded to 2 places. The rounding remainder goes to the eligible item with the
     * largest totalBruto, and API67 is raised if that makes its share negative.
     */
    private void rateioDescontoSubTotal(Dav dav, BigDecimal baseDescontoSubTotal) throws UnicoMensagemUsuarioException {
        BigDecimal descontoSubTotal = dav.getDescontoSubTotal();
        if (descontoSubTotal.compareTo(BigDecimal.ZERO) <= 0) {
            dav.getItens().forEach(item -> {
                item.setDescontoSubTotal(BigDecimal.ZERO);
                calculaTotalItem(item);
            });
            return;
        }

        DavItem maiorItem = null;
        BigDecimal rateioTotal = BigDecimal.ZERO;

        for (DavItem item : dav.getItens()) {
            // Cancelled items, gift items and kit parents get no share; a kit's part is carried by
            // its components.
            if (!item.isCancelado()
                    && item.getBrinde() != 1
                    && item.getTipoKit() != TipoKit.KIT_PAI.getId()
            ) {
                // Items with their own discount get no share, and neither do components whose
                // parent has a discount; this mirrors how calcularTotais builds the base.
                if (item.getDesconto().compareTo(BigDecimal.ZERO) > 0
                        && (
                        item.getTipoKit() != TipoKit.KIT_COMPONENTE.getId()
                                || (
                                item.getItemKitPai() != null
                                        && item.getItemKitPai().getDesconto().compareTo(BigDecimal.ZERO) > 0
                        )
                )) {
                    item.setDescontoSubTotal(BigDecimal.ZERO);
                    calculaTotalItem(item);
                    continue;
                }

                if (DescontoRN.getInstance().isItemPermiteDesconto(SessaoUtil.getSessao().getFilial(), item, null)) {
                    // For example, a discount of 10.00 over a base of 300 with items of 100 and
                    // 200 gives ratios 0.3333333333 and 0.6666666667, that is 3.33 and 6.67.
                    BigDecimal rateio = item.getTotalSemDecontoSubTotal().divide(baseDescontoSubTotal, 10, RoundingMode.HALF_EVEN);
                    BigDecimal descontoItem = descontoSubTotal.multiply(rateio);
                    descontoItem = descontoItem.setScale(2, RoundingMode.HALF_EVEN);
                    item.setDescontoSubTotal(descontoItem);
                    calculaTotalItem(item);
                    rateioTotal = rateioTotal.add(descontoItem);

                    if (maiorItem == null || item.getTotalBruto().compareTo(maiorItem.getTotalBruto()) > 0) {
                        maiorItem = item;
                    }
                }
            } else {
                item.setDescontoSubTotal(BigDecimal.ZERO);
                calculaTotalItem(item);
            }
        }

        // Three items of 100 sharing 10.00 get 3.33 each, totalling 9.99, so 0.01 is added to the
        // item with the largest totalBruto.
        if (descontoSubTotal.compareTo(rateioTotal) != 0) {

            BigDecimal diferenca = descontoSubTotal.subtract(rateioTotal);
            if (maiorItem != null) {
                maiorItem.setDescontoSubTotal(maiorItem.getDescontoSubTotal().add(diferenca));
                calculaTotalItem(maiorItem);

                if (maiorItem.getDescontoSubTotal().compareTo(BigDecimal.ZERO) < 0) {
                    throw new UnicoMensagemUsuarioException("API67", "Desconto de subtotal inválido");
                }
            }
        }
    }

    /**
     * Serves as the price endpoint and also as the pricing helper for kit components. It mutates
     * the wrapper's item, copies it into a new PedidoItem and returns that item together with the
     * ProdutoPreco and any promotion found.
     */
    @RequestMapping(value = "/buscar-preco-produto", method = RequestMethod.POST)
    @DBAutoCommit
    public ProdutoItemWeb<PedidoItem> getPrecoProduto(@RequestBody DavPrecoWrapper wrapper) {
        Sessao sessao = SessaoUtil.getSessao();


        ProdutoDTOWeb produto = ProdutoRN.getInstance().buscarProdutoDTOWeb(sessao, wrapper.getItem().getIdProduto());
        Long pautaAtacarejo = null;

        // An embalagem id of -1 is treated like no packaging here. The promotion test below,
        // however, counts -1 as packaging being set.
        if (!Util.longNullOuZero(wrapper.getItem().getIdEmbalagem()) && wrapper.getItem().getIdEmbalagem() != -1L) {
            wrapper.getItem().setIdUnidadeMedida(EmbalagemRN.getInstance().buscarPorId(wrapper.getItem().getIdEmbalagem()).getIdUnidadeMedida());
        }

        if (atacajeroApiService.isAtacarejoHabilitado(sessao, wrapper.getIdCliente())) {
            pautaAtacarejo = atacajeroApiService.buscaPautaAtacarejo(produto, wrapper.getQuantidade(), sessao);
        }

        ProdutoPreco produtoPreco;

        // A null or negative atacarejo pauta falls back to the normal price query, which uses the
        // item's pauta, variations and packaging.
        if (pautaAtacarejo != null && pautaAtacarejo >= 0) {
            produtoPreco = atacajeroApiService.getPrecoAtacarejo(pautaAtacarejo, produto, wrapper.getItem().getIdEmbalagem(), sessao);
        } else {
            produtoPreco = ProdutoRN.getInstance()
                    .getPreco(new ConsultaPrecoProduto(sessao.getFilial(), wrapper.getItem().getIdProduto(), wrapper.getItem().getPautaPreco(),
                            VariacaoRN.getInstance().stringToMap(wrapper.getItem().getVariacoes()), wrapper.getItem().getIdEmbalagem()));
        }

        // With per-branch pricing active, the minimum and original prices come from the branch's
        // price formation map; otherwise they come from the product record.
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PRECO_POR_FILIAL)) {
            final Map<String, BigDecimal> map = FormacaoPrecoProdutoRN.getInstance().getPrecoMinimoVendaProdutoWeb(sessao.getIdFilial(), produto.getId());
            wrapper.getItem().setPrecoMinimoVenda(map.get("precoMinimoVenda"));
            wrapper.getItem().setPrecoProdutoOriginal(map.get("precoProdutoOriginal"));
        } else {
            wrapper.getItem().setPrecoMinimoVenda(produto.getPrecoMinimoVenda());
            wrapper.getItem().setPrecoProdutoOriginal(produto.getPreco());
        }


        // The promotion applies only when the item has no packaging id. For example, price 12.00
        // with promo 9.00 sets descontoPromocao to 3.00 and price to 9.00; otherwise the discount
        // is zero and the promotion id is cleared.
        if (!Util.bigDecimalNullOrZero(produtoPreco.getPrecoPromocao()) && Util.longNullOuZero(wrapper.getItem().getIdEmbalagem())) {
            wrapper.getItem().setDescontoPromocao(produtoPreco.getPreco().subtract(produtoPreco.getPrecoPromocao()));
            wrapper.getItem().setPreco(produtoPreco.getPrecoPromocao());
            wrapper.getItem().setIdPromocao(produtoPreco.getIdPromocao());
        } else {
            wrapper.getItem().setDescontoPromocao(BigDecimal.ZERO);
            wrapper.getItem().setPreco(produtoPreco.getPreco());
            wrapper.getItem().setIdPromocao(null);
        }
        wrapper.getItem().setPrecoOriginal(produtoPreco.getPreco());

        ProdutoItemWeb<PedidoItem> produtoItemWeb = new ProdutoItemWeb<>();
        produtoItemWeb.setProdutoPreco(produtoPreco);
        PedidoItem pedidoItem = new PedidoItem();
        BeanUtil.copiarValores(wrapper.getItem(), pedidoItem, false, true, null);
        produtoItemWeb.setItem(pedidoItem);

        // The promotion object is attached only when the id resolves; an id that finds no
        // promotion leaves the field unset.
        if (!Util.longNullOuZero(produtoItemWeb.getItem().getIdPromocao())) {
            Promocao promocao = PromocaoRN.getInstance().buscarPorId(produtoItemWeb.getItem().getIdPromocao());
            if (promocao != null) {
                produtoItemWeb.setPromocao(promocao);
            }
        }

        return produtoItemWeb;
    }

}
