package br.telnerio.commons.modulo.r2d2rest.facade.interfaces;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.Lote;
import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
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

import java.util.List;

/** The product data that mobile devices load. */
public interface IProduto {

    List<ProdutoPrecoREST> getPrecoProdutoList(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<KitREST> getProdutoKitList(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<HierarquiaREST> getHierarquiaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<FamiliaProdutoREST> getFamiliaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<ProdutoImagemREST> getImagensProduto(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<ProdutoEstoqueREST> getSaldoEstoqueProdutoList(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<ProdutoEstoqueREST> getSaldoEstoqueProdutoPorFilialList(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<Lote> getLoteslList(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<UnidadeMedidaREST> getUnidadeMedidaList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    ResponseVariacao getGradeProdutoList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    ExtraREST getProdutoExtra(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<ProdutoREST> getProdutosList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    PromocaoREST getPromocao(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<ProdutoREST> getProdutoComponenteList(RequestIdList requestIdList, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException;

    List<ProdutoEan> getProdutoEanList(RequestHead requestHead) throws UnicoMensagemUsuarioException;
}
