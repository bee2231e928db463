/*
 * Exposes the point-of-sale server's HTTP endpoints under /pdv. Each endpoint reads a JSON body
 * bound through @RequestBody and hands it, or fields taken from it, to a helper or business-rule
 * singleton, and Spring serializes the return value. Endpoints marked @DBTransaction and those
 * marked @DBAutoCommit run under different database handling, so moving an endpoint between the
 * two changes how its work is committed. Most helpers are created fresh on each call, so they keep
 * no state across requests. The one injected bean, imagemProdutoBase64, is the only state the
 * endpoints share.
 */
package br.telnerio.api.pdv;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.StatelessRequest;
import br.telnerio.commons.core.util.AnexoEmail;
import br.telnerio.commons.core.util.Email;
import br.telnerio.commons.domain.pojo.CartaoFidelidadeConfiguracao;
import br.telnerio.commons.domain.pojo.FilaPDV;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.PosIntegrado;
import br.telnerio.commons.domain.pojo.estoque.Vasilhame;
import br.telnerio.commons.domain.pojo.pafecf.StatusPdv;
import br.telnerio.commons.domain.pojo.pafecf.StatusPdvEx;
import br.telnerio.commons.domain.pojo.replicador.ReplicadorLog;
import br.telnerio.commons.domain.regranegocio.CartaoFidelidadeConfiguracaoCommonRN;
import br.telnerio.commons.domain.regranegocio.ControleRN;
import br.telnerio.commons.modulo.pdv.regranegocio.PosIntegradoRN;
import br.telnerio.commons.modulo.pdv.regranegocio.ReplicadorLogRN;
import br.telnerio.commons.modulo.pdv.regranegocio.StatusPdvRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.PosIntegradoRequest;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import unichef.pojo.ContaCliente;
import unichef.regranegocio.ContaClienteRN;

import unipaf.dto.pdv.AtualizaEstoqueRequest;
import unipaf.dto.pdv.BuscaConfiguracaoPdvRequest;
import unipaf.dto.pdv.BuscaConfiguracaoPdvResponse;
import unipaf.dto.pdv.BuscaOperacaoRequest;
import unipaf.dto.pdv.BuscaVasilhameRequest;
import unipaf.dto.pdv.ContaClientePendenteRequest;
import unipaf.dto.pdv.CorrigeMovimentoRequest;
import unipaf.dto.pdv.DocumentoPagarRequest;
import unipaf.dto.pdv.DocumentoReceberRequest;
import unipaf.dto.pdv.EmailRequest;
import unipaf.dto.pdv.FilaPDVRequest;
import unipaf.dto.pdv.GravaConfiguracaoPdvRequest;
import unipaf.dto.pdv.ImagemProdutoRequest;
import unipaf.dto.pdv.InclusaoVasilhameRequest;
import unipaf.dto.pdv.LogOutRequest;
import unipaf.dto.pdv.OperacaoCreditoRequest;
import unipaf.dto.pdv.OperacaoCreditoResponse;
import unipaf.dto.pdv.OperacaoTrocaRequest;
import unipaf.dto.pdv.OperacaoTrocaResponse;
import unipaf.dto.pdv.PesquisarVendasRequest;
import unipaf.dto.pdv.PromocaoQuotaRequest;
import unipaf.dto.pdv.PromocaoQuotaResponse;
import unipaf.dto.pdv.ReplicadorLogRequest;
import unipaf.dto.pdv.SaldoEstoqueRequest;
import unipaf.dto.pdv.SaldoEstoqueResponse;
import unipaf.dto.pdv.StatusPdvRequest;
import unipaf.dto.pdv.SubstituirDocumentoRequest;
import unipaf.helper.CorrigeMovimentoHelper;
import unipaf.helper.DocumentoPagarHelper;
import unipaf.helper.FilaPDVHelper;
import unipaf.helper.FinanceiroHelper;
import unipaf.helper.ImagemProdutoBase64;
import unipaf.helper.OperacaoHelper;
import unipaf.helper.PDVConfHelper;
import unipaf.helper.PesquisaVendaHelper;
import unipaf.helper.PingHelper;
import unipaf.helper.PromocaoQuotaHelper;
import unipaf.helper.ReducaoZHelper;
import unipaf.helper.ReplicadorLogHelper;
import unipaf.helper.SaldoEstoqueHelper;
import unipaf.helper.TicketRefeicaoHelper;
import unipaf.helper.TrocaHelper;
import unipaf.helper.VasilhameHelper;
import unipaf.pojo.DocumentoPagar;
import unipaf.pojo.DocumentoReceber;
import unipaf.pojo.ParametrosServidorPdv;
import unipaf.servidor.ServidorPdvHelper;
import unipaf.servidor.StatusServidor;

@RestController
@RequestMapping("/pdv")
public class PdvController {

	/**
	 * Injected by Spring and shared by every request. It is the only collaborator that is not
	 * built with new or fetched through getInstance.
	 */
	@Autowired
	private ImagemProdutoBase64 imagemProdutoBase64;

	@RequestMapping("/enviarreceberstatusservidor")
	@DBTransaction
	public StatusServidor enviarReceberStatusServidor(@RequestBody StatusPdvRequest request)
			throws UnicoMensagemUsuarioException {
		return new PingHelper().enviarReceberStatusServidor(request);
	}

	@RequestMapping("/documentopagar")
	@DBAutoCommit
	public DocumentoPagar getDocumentoPagar(@RequestBody DocumentoPagarRequest request) {
		// The branch code comes from the caller's session, not from the request fields, so a
		// terminal can only ask about documents in its own branch.
		return new FinanceiroHelper().getDocumentoPagar(request.getSessao().getCodigoFilial(), request.getIdentificador());
	}

	@RequestMapping("/contasclientecancelar")
	@DBAutoCommit
	public List<ContaCliente> getContasClienteParaCancelar(@RequestBody ContaClientePendenteRequest request) {
		// Only the date in the request is used to select the customer accounts offered for
		// cancellation.
		return ContaClienteRN.getInstance().getContasClienteParaCancelar(request.getData());
	}

	@RequestMapping("/saldovariacoes")
	@DBAutoCommit
	public Map<Integer, Integer> getSaldoVariacoes(@RequestBody SaldoEstoqueRequest request) throws UnicoMensagemUsuarioException {
		// The whole session is passed so the helper can resolve branch context for the product's
		// variation balances. The result maps integer keys to integer balances.
		return new SaldoEstoqueHelper().getSaldoVariacoes(request.getSessao(), request.getIdProduto());
	}

	@RequestMapping("/saldoestoqueprevisto")
	@DBAutoCommit
	public BigDecimal getSaldoEstoquePrevisto(@RequestBody SaldoEstoqueRequest request) {
		// Argument order matters: the account hash to ignore sits between the lot and the branch.
		// The plain /saldoestoque call below takes the same parameters without it.
		return new SaldoEstoqueHelper().getSaldoPrevistoEstoque(
				request.getCodigoProduto(),
				request.getVariacao(),
				request.getIdLote(),
				request.getHashContaClienteIgnorar(),
				request.getIdFilial(),
				request.getIdLocalEstoque()
		);
	}

	@RequestMapping("/saldoestoque")
	@DBAutoCommit
	public BigDecimal getSaldoEstoque(@RequestBody SaldoEstoqueRequest request) {
		// Same lookup as /saldoestoqueprevisto minus the account-hash filter. Keep the two
		// argument lists aligned if the helper signatures change.
		return new SaldoEstoqueHelper().getSaldoEstoque(
				request.getCodigoProduto(),
				request.getVariacao(),
				request.getIdLote(),
				request.getIdFilial(),
				request.getIdLocalEstoque()
		);
	}

	@RequestMapping("/replicadorlog")
	@DBTransaction
	public List<ReplicadorLog> getReplicadorLog(@RequestBody ReplicadorLogRequest request) throws UnicoMensagemUsuarioException {
		// The whole request goes to the helper, which decides which replication log entries to
		// return.
		return new ReplicadorLogHelper().getReplicadorLog(request);
	}

	@RequestMapping("/ultimoidreplicadorlog")
	@DBAutoCommit
	public long getUltimoIdReplicador(@RequestBody StatelessRequest request) {
		// The body must be present because @RequestBody is required by default, even though the
		// method never reads it. The same holds for the other StatelessRequest endpoints that
		// ignore their argument.
		return new ReplicadorLogHelper().getUltimoId();
	}

	@RequestMapping("/filapdv")
	@DBAutoCommit
	public List<FilaPDV> getListaFilaPDV(@RequestBody FilaPDVRequest request) {
		return new FilaPDVHelper().getFilaPendente(request.getSessao().getCodigoFilial());
	}

	@RequestMapping("/atualizafilapdv")
	@DBTransaction
	public void atualizaFilaPDV(@RequestBody FilaPDVRequest request) throws UnicoMensagemUsuarioException {
		// Marks one queue entry as attended, storing the print result with it. The session is
		// passed along with the entry id.
		new FilaPDVHelper().atualizaParaAtendido(request.getRetornoImpressao(), request.getIdFila(), request.getSessao());
	}

	@RequestMapping("/saldoestoqueiniciooperacao")
	@DBTransaction
	public void atualizaSaldoEstoqueInicioOperacoes(@RequestBody AtualizaEstoqueRequest request) throws UnicoMensagemUsuarioException {
		new SaldoEstoqueHelper().atualizaSaldoEstoqueInicioOperacoes(request);
	}

	@RequestMapping("/ultimaecfreduzir")
	@DBAutoCommit
	public boolean ultimaEcfReduzir(@RequestBody StatelessRequest request) {
		// Answers for the branch code in the caller's session.
		return new ReducaoZHelper().ultimaEcfReduzir(request.getSessao().getCodigoFilial());
	}

	@RequestMapping("/cartaofidelidadeconfiguracao")
	@DBAutoCommit
	public CartaoFidelidadeConfiguracao getCartaoFidelidadeConfiguracao(@RequestBody StatelessRequest request) {
		// Returns a single configuration with no branch or session filter.
		return CartaoFidelidadeConfiguracaoCommonRN.getInstance().buscar();
	}

	@RequestMapping("/corrigirmovimento")
	@DBTransaction
	public List<String> corrigirMovimento(@RequestBody CorrigeMovimentoRequest request) throws UnicoMensagemUsuarioException {
		// Returns a list of strings produced by the correction helper for this request.
		return new CorrigeMovimentoHelper().corrigir(request);
	}

	@RequestMapping("/numeracaooperacao")
	@DBTransaction
	public Map<String, String> getNumeracaoOperacao(@RequestBody StatelessRequest request) throws UnicoMensagemUsuarioException {
		// Goes through a singleton rather than a new helper. The session is the only input used to
		// generate the operation numbering map.
		return ServidorPdvHelper.getInstance().gerarNumeracaoOperacao(request.getSessao());
	}

	@RequestMapping("/promocaoquota")
	@DBAutoCommit
	public PromocaoQuotaResponse getPromocaoQuota(@RequestBody PromocaoQuotaRequest request) {
		// The helper is built around the request itself, so each call gets an instance bound to
		// that request before counting sales.
		return new PromocaoQuotaHelper(request).getQuantidadeVendidas();
	}

	@RequestMapping("/proximoticketrefeicao")
	@DBTransaction
	public int getProximoTicketRefeicao(@RequestBody StatelessRequest request) {
		return new TicketRefeicaoHelper().getProximoTicketRefeicao(request.getSessao());
	}
	
	@RequestMapping("/documentoreceber")
    @DBAutoCommit
    public DocumentoReceber getDocumentoReceber(@RequestBody DocumentoReceberRequest request) throws UnicoMensagemUsuarioException {
        // Looks the receivable up by document number, with a default due date supplied by the
        // caller.
        return new FinanceiroHelper().getDocumentoReceberPorNumero(request.getDocumento(), request.getDataVencimentoPadrao());
    }
	
	@RequestMapping("/enviaremail")
	@DBAutoCommit
	public boolean enviarEmail(@RequestBody EmailRequest request) throws UnicoMensagemUsuarioException {
		// Only the session, recipient, subject, message and attachments come from the request. The
		// third, seventh and eighth arguments are fixed at an empty string, null and false.
		// Attachments are converted through AnexoEmail before sending.
		return Email.enviar(
				request.getSessao(),
				request.getEmailDestino(),
				"",
				request.getAssunto(),
				request.getMensagem(),
				AnexoEmail.criarDataSourceArray(request.getAnexos()),
				null,
				false);
	}

	@RequestMapping("/servidorsecundario")
	@DBAutoCommit
	public boolean isServidorSecundario(@RequestBody StatelessRequest request) {
		// Reads server-wide control data, so the answer is the same for every caller.
		return ControleRN.getInstance().isServidorPdvSecundario();
	}

	@RequestMapping("/cargabasesecundariaexecutada")
	@DBAutoCommit
	public boolean isCargaBaseSecundariaFeitaHoje(@RequestBody StatelessRequest request) {
		// Also global: the request is not consulted.
		return ControleRN.getInstance().isCargaBaseSecundariaFeita();
	}

	@RequestMapping("/operacaotroca")
	@DBAutoCommit
	public OperacaoTrocaResponse getOperacaoTroca(@RequestBody OperacaoTrocaRequest request) {
		return new TrocaHelper().getOperacaoTroca(request);
	}

	@RequestMapping("/ping")
	@DBAutoCommit
	public boolean ping(@RequestBody StatelessRequest request) {
		// Always returns true without touching any data, so a successful response only shows the
		// endpoint was reachable.
		return true;
	}

	@RequestMapping("/operacaocredito")
	@DBAutoCommit
	public OperacaoCreditoResponse getOperacaoCredito(@RequestBody OperacaoCreditoRequest request) throws UnicoMensagemUsuarioException {
		return new OperacaoHelper().getOperacaoDeCredito(request);
	}

	@RequestMapping("/listastatus")
	@DBAutoCommit
	public List<StatusPdvEx> getListaStatus() {
		List<StatusPdvEx> listaStatusPdvEx = new ArrayList<>();

		// The server's last replication id is read once before the loop, so every status in the
		// list is compared against the same value.
		Long ultimoIdReplicadorServidor = ReplicadorLogRN.getInstance().getUltimoId();
		// Each status chosen for display is turned into an extended status using that shared id.
		// An empty source list yields an empty result.
		for (StatusPdv status : StatusPdvRN.getInstance().buscarListaParaExibirStatus()) {
			StatusPdvEx statusEx = StatusPdvRN.getInstance().toStatusPdvEx(status, ultimoIdReplicadorServidor);
			listaStatusPdvEx.add(statusEx);
		}
		return listaStatusPdvEx;
	}

	@RequestMapping("/substituirdocumento")
	@DBTransaction
	public void substituirDocumento(@RequestBody SubstituirDocumentoRequest req) throws UnicoMensagemUsuarioException {
		// Static call: replaces the document tied to the payment UUID, with the session passed for
		// context.
		FinanceiroHelper.substituirDocumento(req.getUuidPagamento(), req.getNovoDocumento(), req.getSessao());
	}

	@RequestMapping("/logout")
	@DBTransaction
	public void logOut(@RequestBody LogOutRequest request) throws UnicoMensagemUsuarioException {
		new PingHelper().logOut(request);
	}

	@RequestMapping("/imagemproduto")
	@DBTransaction
	public String getImagemProduto(@RequestBody ImagemProdutoRequest request) throws UnicoMensagemUsuarioException {
		// Delegates to the injected bean. The image is returned as a String.
		return imagemProdutoBase64.getImagem(request);
	}

	/**
	 * The path and the method name differ; clients use the path, which leads to the contra-vale
	 * lookup.
	 */
	@RequestMapping("/documentopagardeluxe")
	@DBAutoCommit
	public DocumentoPagar getContraVale(@RequestBody DocumentoPagarRequest request) throws UnicoMensagemUsuarioException {
		return new DocumentoPagarHelper(request).getContraVale();
	}

    @RequestMapping("/incluirvasilhame")
    @DBTransaction
    public Vasilhame incluirVasilhame(@RequestBody InclusaoVasilhameRequest request) throws UnicoMensagemUsuarioException {
        // Runs under @DBTransaction, unlike the lookup below, which uses @DBAutoCommit.
        return new VasilhameHelper().incluir(request);
    }

    @RequestMapping("/buscarvasilhame")
    @DBAutoCommit
    public Vasilhame buscarVasilhame(@RequestBody BuscaVasilhameRequest request) throws UnicoMensagemUsuarioException {
        return new VasilhameHelper().buscar(request);
    }

    @RequestMapping("/buscaroperacao")
    @DBAutoCommit
    public Operacao getOperacao(@RequestBody BuscaOperacaoRequest request) throws UnicoMensagemUsuarioException {
		// Returns a single operation chosen by the criteria in the request.
		return new OperacaoHelper().getOperacao(request);
	}

	@RequestMapping("/buscarconfiguracao")
	@DBAutoCommit
	public BuscaConfiguracaoPdvResponse buscarConfiguracao(@RequestBody BuscaConfiguracaoPdvRequest request) throws UnicoMensagemUsuarioException {
		return new PDVConfHelper().buscarConfiguracoes(request);
	}

	@RequestMapping("/gravarconfiguracao")
	@DBTransaction
	public void gravarConfiguracao(@RequestBody GravaConfiguracaoPdvRequest request) throws UnicoMensagemUsuarioException {
		// Writes the configuration sent by the client. Its counterpart /buscarconfiguracao reads
		// it back through the same helper class.
		new PDVConfHelper().gravarConfiguracao(request);
	}

	@RequestMapping("/listasaldoestoque")
	@DBAutoCommit
	public List<SaldoEstoqueResponse> getListaSaldoEstoque(@RequestBody SaldoEstoqueRequest request) {
		// Takes the whole request, unlike /saldoestoque, which unpacks individual fields.
		return new SaldoEstoqueHelper().getListaSaldoEstoque(request);
	}

	@RequestMapping("/parametrosservidor")
	@DBAutoCommit
	public ParametrosServidorPdv getParametrosServidorPrimario(@RequestBody StatelessRequest request) {
		// The request is not read; the parameters of the primary server are returned to any
		// caller.
		return new PDVConfHelper().getParametrosServidorPrimario();
	}

	@RequestMapping("/listaposintegrado")
	@DBAutoCommit
	public List<PosIntegrado> getListaPosIntegrado(@RequestBody StatelessRequest request) {
		// Filters by the session's branch id, whereas other endpoints use the branch code.
		return PosIntegradoRN.getInstance().buscarListaLicenciados(request.getSessao().getIdFilial());
	}

	@RequestMapping("/consultaposintegrado")
	@DBAutoCommit
	public PosIntegrado getPosIntegrado(@RequestBody PosIntegradoRequest request) {
		// Looks up a single integrated POS by the id in the request.
		return PosIntegradoRN.getInstance().buscarPorId(request.getId());
	}

	@RequestMapping("/pesquisarvendas")
	@DBAutoCommit
	public List<Operacao> pesquisarVendas(@RequestBody PesquisarVendasRequest request) {
		// Passes the search request straight through and returns the matching operations.
		return new PesquisaVendaHelper().pesquisar(request);
	}

}
