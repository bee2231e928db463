/*
 * Exposes point-of-sale customer and entity operations as HTTP endpoints under /pdv/entidade. Each
 * handler reads a JSON request body and delegates in one call, either to a helper created for that
 * request or to a business-rule singleton obtained through getInstance. The controller keeps no
 * fields, so calls share no state here and need no order. Several request types only supply
 * arguments, and some arguments are fixed in code rather than taken from the request.
 */
package br.telnerio.api.pdv;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.StatelessRequest;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.CartaoCliente;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.LimiteCreditoEntidade;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.regranegocio.CartaoClienteCommonRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.pdv.regranegocio.OperacaoRN;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import unichef.integracao.helper.UnichefIntegracaoHelper;
import unichef.pojo.dto.UnichefRequests;

import unipaf.dto.pdv.BuscarEntidadeCpfRequest;
import unipaf.dto.pdv.CadastroSenhaRequest;
import unipaf.dto.pdv.ClienteDividaRequest;
import unipaf.dto.pdv.ClienteRequest;
import unipaf.dto.pdv.ClienteResumidoRequest;
import unipaf.dto.pdv.GravaEntidadeRequest;
import unipaf.dto.pdv.IECadastradaRequest;
import unipaf.dto.pdv.LimiteCreditoRequest;
import unipaf.dto.pdv.ListaDocumentoReceberRequest;
import unipaf.helper.CadastroSenhaHelper;
import unipaf.helper.ClienteHelper;
import unipaf.helper.DocumentoReceberPdv;
import unipaf.pojo.Cliente;
import unipaf.pojo.ClienteResumido;
import unipaf.pojo.DocumentoReceber;

@RestController
@RequestMapping("/pdv/entidade")
public class EntidadeController {

	@RequestMapping("/cliente")
	@DBAutoCommit
	public Cliente getCliente(@RequestBody ClienteRequest request) {
		// Only the codigo, the critica flag and the session come from the request; the second
		// argument is always false, so callers cannot change it through this endpoint.
		return (new ClienteHelper()).getCliente(request.getCodigo(),
				false, request.isCritica(), request.getSessao());
	}

	@RequestMapping("/clientedivida")
	@DBAutoCommit
	public Cliente getClienteDivida(@RequestBody ClienteDividaRequest request) {
		return (new ClienteHelper()).getClienteDivida(request);
	}

	@RequestMapping("/clientesresumido")
	@DBAutoCommit
	public List<ClienteResumido> getClientesResumido(@RequestBody ClienteResumidoRequest request) {
		return (new ClienteHelper()).getClientesResumidos(request.getPesquisa(), request.isValidaInativo(),
				request.getSessao());
	}

	@RequestMapping("/pontoscartaofidelidade")
	@DBAutoCommit
	public BigDecimal getPontosCartaoFidelidade(@RequestBody ClienteRequest request) {
		// The balance is computed for the current date from DataHoraFactory, not a date sent by
		// the caller; of the shared ClienteRequest, only codigo is read here.
		return OperacaoRN.getInstance().getSaldoCartaoFidelidade(request.getCodigo(),DataHoraFactory.getData());
	}

	@RequestMapping("/limitecredito")
	@DBAutoCommit
	public LimiteCreditoEntidade getLimiteCredito(@RequestBody LimiteCreditoRequest request) {
		return EntidadeRN.getInstance().buscaLimiteCredito(request.getIdCliente(),
				request.getIdFormaPagamento());
	}

	@RequestMapping("/saldopreopago")
	@DBAutoCommit
	public BigDecimal getSaldoPrePago(@RequestBody ClienteRequest request) {
		return EntidadeRN.getInstance().getSaldoPrePago(request.getCodigo());
	}

	/**
	 * @return Entidade persistida
	 */
	@RequestMapping("/gravarentidade")
	@DBTransaction
	public Entidade gravarEntidade(@RequestBody GravaEntidadeRequest request) throws UnicoMensagemUsuarioException {
		// Unlike the other endpoints here, this one runs under DBTransaction instead of
		// DBAutoCommit; the duplicate-document flag is forwarded as sent, and a
		// UnicoMensagemUsuarioException from the helper propagates to the caller.
		return (new ClienteHelper()).gravarCliente(request.getSessao(), request.getEntidade(),
				request.isValidarDocumentoDuplicado());
	}

	@RequestMapping("/buscarentidadetelefone")
	@DBAutoCommit
	public Entidade buscarEntidadePorTelefone(@RequestBody ClienteRequest request) {
		return (new ClienteHelper()).buscarEntidadePorTelefone(request.getTelefone());
	}

	@RequestMapping("/listacartaocliente")
	@DBAutoCommit
	public List<CartaoCliente> getListCartaoCliente(@RequestBody ClienteRequest request) {
		// Cards are looked up by the request's id field, while the balance endpoints read codigo
		// and the phone lookup reads telefone, so callers must fill whichever ClienteRequest field
		// each endpoint uses.
		return CartaoClienteCommonRN.getInstance().buscarPorIdEntidade(request.getId());
	}

	@RequestMapping("/cadastrarsenha")
	@DBAutoCommit
	public void cadastrarSenha(@RequestBody CadastroSenhaRequest request) throws UnicoMensagemUsuarioException {
		new CadastroSenhaHelper().cadastrar(request);
	}

	@RequestMapping("/buscarentidadecpf")
	@DBAutoCommit
	public Entidade buscarEntidadePorCpf(@RequestBody BuscarEntidadeCpfRequest request) {
		// The single tipo from the request is wrapped in a one-element array; a request without
		// tipo still yields an array holding one null, not an empty array.
		return EntidadeRN.getInstance()
				.buscarPorCpfCnpj(request.getCpf(),
						new TipoEntidade[] { request.getTipo() });
	}

	@RequestMapping("/buscarentregadores")
	@DBAutoCommit
	public List<Entidade> buscarEntregadores(@RequestBody StatelessRequest req) {
		// The request body is accepted but never read: the result is always entregador entities,
		// with the second argument fixed to true.
		return EntidadeRN.getInstance().buscarListaPorTipoEntidade(TipoEntidade.ENTREGADOR,true);
	}

	@RequestMapping("/buscarentidadeporidintegracao")
	@DBAutoCommit
	public Entidade buscarEntidadePorIdIntegracao(@RequestBody UnichefRequests.BuscarEntidadePorIdIntegracaoRequest req) {
		// Lookup goes through a static integration helper keyed by integration type and external
		// id, whereas the internal-id lookup below goes through EntidadeRN.
		return UnichefIntegracaoHelper.buscarEntidadePorIdIntegracao(req.getTipoIntegracao(),req.getId());
	}

	@RequestMapping("/buscarentidadeporid")
	@DBAutoCommit
	public Entidade buscarEntidadePorId(@RequestBody UnichefRequests.BuscarEntidadePorIdRequest req) {
		return EntidadeRN.getInstance().buscarPorId(req.getId());
	}

	@RequestMapping("/listadocumentoreceber")
	@DBAutoCommit
	public List<DocumentoReceber> getDocumentosReceber(@RequestBody ListaDocumentoReceberRequest request) {
		return new DocumentoReceberPdv().getLista(request);
	}
	
	@RequestMapping("/inscricaoestadualcadastrada")
	@DBAutoCommit
	public boolean isInscricaoEstadualCadastrada(@RequestBody IECadastradaRequest request) {
		// Only the inscrição estadual comes from the request; the second argument is null on every
		// call.
		return EntidadeRN.getInstance().isInscricaoEstadualCadastrado(request.getIe(), null);
	}
}
