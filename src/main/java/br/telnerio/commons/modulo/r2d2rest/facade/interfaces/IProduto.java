/*
 * Declares the product operations of the REST facade. Each takes a request object, either a
 * RequestIdList or a RequestHead. Each reports failures through UnicoMensagemUsuarioException and
 * returns a list or a single wrapper.
 */
package br.telnerio.commons.modulo.r2d2rest.facade.interfaces;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.Lote;
import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.r2d2rest.pojo.*;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.*;

import java.util.List;

public interface IProduto {

    /**
     * Calls taking a RequestIdList are the ones answering for a chosen set of products.
     */
    List<ProdutoPrecoREST> getPrecoProdutoList(RequestIdList request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    List<KitREST> getProdutoKitList(RequestIdList request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    List<HierarquiaREST> getHierarquiaList(RequestHead request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    List<FamiliaProdutoREST> getFamiliaList(RequestHead request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    List<ProdutoImagemREST> getImagensProduto(RequestIdList request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    List<ProdutoEstoqueREST> getSaldoEstoqueProdutoList(RequestIdList request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    List<ProdutoEstoqueREST> getSaldoEstoqueProdutoPorFilialList(RequestIdList request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    List<Lote> getLoteslList(RequestIdList request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    List<UnidadeMedidaREST> getUnidadeMedidaList(RequestHead request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    /**
     * getGradeProdutoList, getProdutoExtra and getPromocao return one wrapper object instead of a
     * list.
     */
    ResponseVariacao getGradeProdutoList(RequestHead request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    ExtraREST getProdutoExtra(RequestHead request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    List<ProdutoREST> getProdutosList(RequestHead request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    PromocaoREST getPromocao(RequestHead request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    List<ProdutoREST> getProdutoComponenteList(RequestIdList request, TipoSessaoUnimobile tipo) throws UnicoMensagemUsuarioException;
    /**
     * The only operation here that takes no TipoSessaoUnimobile.
     */
    List<ProdutoEan> getProdutoEanList(RequestHead request) throws UnicoMensagemUsuarioException;
}
