/*
 * Exposes two purchase-requisition endpoints in the public API. One reports whether a product code
 * may go into a requisition. The other fills in session and catalogue ids on a posted requisition
 * and saves it. Both read the current session through SessaoUtil and run under DBAutoCommit.
 */
package br.telnerio.api.publicapi.mobile.requisicaoCompra;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.HierarquiaGrupoProduto;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.SimpleController;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.compras.RequisicaoCompra;
import br.telnerio.commons.modulo.compras.regranegocio.RequisicaoCompraRN;
import br.telnerio.commons.modulo.produto.regranegocio.HierarquiaGrupoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;
import br.telnerio.core.aop.DBAutoCommit;

import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/public-api/v1/requisicao-compra")
public class RequisicaoCompraApiController extends SimpleController{

    @RequestMapping("/valida-item-requisicao")
    @DBAutoCommit
    public boolean verificaItemRequisicaoCompra(@RequestParam String codigoProduto){
        boolean produtoValido = true;
        Produto produto =  ProdutoRN.getInstance().buscarPorCodigo(codigoProduto);
        // An unknown code skips the group lookup, so the null check on grupoProduto below also
        // guarantees produto is non-null when getIdFornecedor is called.
        HierarquiaGrupoProduto grupoProduto = produto == null ? null : HierarquiaGrupoProdutoRN.getInstance().buscarPorId(produto.getIdHierarquia());
        if(grupoProduto!=null
                && !grupoProduto.isProdutoTeraCotacao()
                && Util.longNullOuZero(produto.getIdFornecedor())
                && FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.CALCULAR_IMPOSTOS_PEDIDO_COMPRA)
        ){
            produtoValido = false;
        }
        return produtoValido;
    }

    @PostMapping("/create")
    @DBAutoCommit
    public String create(@RequestBody RequisicaoCompra requisicaoCompra) throws UnicoMensagemUsuarioException {
        // The unique code is taken before the save and is what the caller receives; it is not set
        // on the requisition here.
        String codigoRequisicao = RequisicaoCompraRN.getInstance().getCodigoUnico(SessaoUtil.getSessao());
        Sessao sessao = SessaoUtil.getSessao();
        // Branch and user always come from the session and replace whatever the client sent in the
        // body.
        requisicaoCompra.setIdFilial(sessao.getIdFilial());
        requisicaoCompra.setIdUsuario(sessao.getIdUsuario());
        // Resolves each item's product and unit codes to ids; a code with no match leaves that id
        // as it was instead of failing the request.
        requisicaoCompra.setItens(requisicaoCompra.getItens().stream().peek(requisicaoCompraItem -> {
            Produto produto = ProdutoRN.getInstance().buscarPorCodigo(requisicaoCompraItem.getProduto());
            if(produto != null){
                requisicaoCompraItem.setIdProduto(produto.getId());
            }
            Unidademedida unidademedida = UnidademedidaRN.getInstance().buscarPorCodigo(requisicaoCompraItem.getUnidadeMedida());
            if(unidademedida!=null){
                requisicaoCompraItem.setIdUnidadeMedida(unidademedida.getId());
            }

        }).collect(Collectors.toList()));
        RequisicaoCompraRN.getInstance().gravar(0,requisicaoCompra,sessao);
        return codigoRequisicao;
    }

}
