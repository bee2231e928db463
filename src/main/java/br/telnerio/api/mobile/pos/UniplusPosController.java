/*
 * Exposes the mobile POS endpoints under /mobile/pos/ as a Spring REST controller. Nearly every
 * handler takes the request body, passes it to UniplusPosService unchanged and returns the
 * service's result as the response. The controller keeps no state beyond the injected service, so
 * it does not check the order of calls, such as logging in before working on an account or locking
 * an account before changing it. Most handlers carry the project's @DBTransaction or @DBAutoCommit
 * annotation; versaoSistema and isAlive carry neither.
 */
package br.telnerio.api.mobile.pos;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.domain.pojo.PontoImpressao;
import br.telnerio.commons.domain.pojo.pafecf.AdministradoraCartao;
import br.telnerio.commons.domain.regranegocio.PautaPreco;
import br.telnerio.commons.modulo.r2d2rest.pojo.ServidorRest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.PosIntegradoRequest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogMobile;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogin;
import br.telnerio.commons.modulo.spoolerimpressao.spooler.PrintRequest;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import unichef.pojo.ConsultaConta;
import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.EntidadeResumida;
import unichef.unimobile.pojo.OrdemProducaoRP;
import unichef.unipluspos.ContaMesaStatusPos;
import unichef.unipluspos.ContainerImpDadosPos;
import unichef.unipluspos.RequestContaPos;

import unipaf.helper.FinalizadorComanda;
import unipaf.pojo.GarconRest;
import unipaf.servidor.ImpressaoDocumentoMobile;

@RestController
@RequestMapping("/mobile/pos/")
public class UniplusPosController {

    /**
     * The single dependency, injected through the constructor. Every handler except isAlive and
     * impressaoUltimoDanfeMobile delegates to it.
     */
    private final UniplusPosService uniplusPosService;

    @Autowired
    public UniplusPosController(UniplusPosService uniplusPosService) {
        this.uniplusPosService = uniplusPosService;
    }

    @RequestMapping(value = "/autenticacao/realizar_login")
    @DBTransaction
    public SessaoComanda realizarLoginPOS(@RequestBody RequestLogin requestLogin) throws UnicoMensagemUsuarioException {
        return uniplusPosService.realizarLoginPOS(requestLogin);
    }

    @RequestMapping(value = "/autenticacao/validar_supervisor")
    @DBAutoCommit
    public Boolean validarSupervisor(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.validarSupervisor(requestContaPos);
    }

    /**
     * Login for an integrated POS sits under a "read" path, yet returns the same SessaoComanda
     * type as the regular login.
     */
    @RequestMapping(value = "/autenticacao/read/pos-integrado")
    @DBAutoCommit
    public SessaoComanda loginPosIntegrado(@RequestBody PosIntegradoRequest request) throws UnicoMensagemUsuarioException {
        return uniplusPosService.loginPosIntegrado(request);
    }

    /**
     * Reading the import data and updating the account on the server both return
     * ContainerImpDadosPos, so the client gets the same kind of container in both cases.
     */
    @RequestMapping(value = "/conta/buscar_dados_importacao")
    @DBAutoCommit
    public ContainerImpDadosPos buscarDadosImportacaoPos(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarDadosImportacaoPos(requestContaPos);
    }

    /**
     * The handler is named comandaMobileUpdate, but it calls the service's atualizaContaServidor.
     */
    @RequestMapping(value = "/conta/atualizar_conta_servidor")
    @DBTransaction
    public ContainerImpDadosPos comandaMobileUpdate(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.atualizaContaServidor(requestContaPos);
    }

    /**
     * buscar_conta and buscar_conta_com_taxas both answer with a ContaCliente and differ only in
     * which service method builds it.
     */
    @RequestMapping(value = "/conta/buscar_conta")
    @DBAutoCommit
    public ContaCliente buscarContaMobile(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarContaMobile(requestContaPos);
    }

    @RequestMapping(value = "/conta/reimprimir")
    @DBAutoCommit
    public Boolean reimprimirItem(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.reimprimirItem(requestContaPos);
    }

    @RequestMapping(value = "/conta/atualizar_itens_impressos")
    @DBAutoCommit
    public Boolean atualizarItensImpressos(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.atualizarItensImpressos(requestContaPos);
    }

    @RequestMapping(value = "/conta/buscar_conta_com_taxas")
    @DBAutoCommit
    public ContaCliente buscarContaComTaxas(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarContaComTaxas(requestContaPos);
    }

    /**
     * Fetching the check gives its text as a list of strings, while emitting it gives back only a
     * Boolean.
     */
    @RequestMapping(value = "/conta/buscar_conferencia")
    @DBAutoCommit
    public List<String> buscarConferenciaContaCliente(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarConferenciaContaCliente(requestContaPos);
    }

    @RequestMapping(value = "/conta/emitir_conferencia")
    @DBAutoCommit
    public Boolean emitirConferenciaContaCliente(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.emitirConferenciaContaCliente(requestContaPos);
    }

    /**
     * NFC-e transmission answers with the FinalizadorComanda that the service builds, not a
     * success flag.
     */
    @RequestMapping(value = "/conta/transmitir_nfce")
    @DBAutoCommit
    public FinalizadorComanda transmitirNfce(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.transmitirNfce(requestContaPos);
    }

    /**
     * Tables and comandas come from separate service methods, but both lists use
     * ContaMesaStatusPos as their element type.
     */
    @RequestMapping(value = "/conta/list_mesa")
    @DBAutoCommit
    public List<ContaMesaStatusPos> buscaMesasUniplusPos(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscaMesasUniplusPos(requestContaPos);
    }

    @RequestMapping(value = "/conta/list_comanda")
    @DBAutoCommit
    public List<ContaMesaStatusPos> buscaComandasUniplusPos(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscaComandasUniplusPos(requestContaPos);
    }

    /**
     * cancelar and cancelar_item return a primitive boolean, while most other flag endpoints
     * return a Boolean wrapper.
     */
    @RequestMapping(value = "/conta/cancelar")
    @DBAutoCommit
    public boolean cancelarConta(@RequestBody RequestContaPos request) throws UnicoMensagemUsuarioException {
        return uniplusPosService.cancelarConta(request);
    }

    @RequestMapping(value = "/conta/cancelar_item")
    @DBAutoCommit
    public boolean cancelarItemConta(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.cancelarItemConta(requestContaPos);
    }

    @RequestMapping(value = "/produto/kit/list")
    @DBAutoCommit
    public List<ContaClienteItem> buscarKitList(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarKitList(requestContaPos);
    }

    @RequestMapping(value = "/produto/preco")
    @DBAutoCommit
    public BigDecimal buscarPrecoProduto(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarPrecoProduto(requestContaPos);
    }

    @RequestMapping(value = "/produto/saldo_estoque")
    @DBAutoCommit
    public BigDecimal buscarSaldoEstoqueProduto(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarSaldoEstoqueProduto(requestContaPos);
    }

    /**
     * Completed production orders are looked up per waiter, while /conta/ordem_producao looks them
     * up by the account hash. Both return OrdemProducaoRP lists.
     */
    @RequestMapping(value = "/conta/ordemproducao/concluida")
    @DBAutoCommit
    public List<OrdemProducaoRP> buscarOpsConcluidasPorGarcon(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarOpsConcluidasPorGarcon(requestContaPos);
    }

    @RequestMapping(value = "/conta/ordem_producao")
    @DBAutoCommit
    public List<OrdemProducaoRP> buscarOrdemProducaoPorHashConta(@RequestBody RequestContaPos requestContaPos)
            throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarOrdemProducaoPorHashConta(requestContaPos);
    }

    @RequestMapping(value = "/conta/ordemproducao/entregar_itens")
    @DBAutoCommit
    public Boolean entregarItensOrdemProducao(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.entregarItensOrdemProducao(requestContaPos);
    }

    @RequestMapping(value = "/conta/validar_conta_destravada")
    @DBTransaction
    public boolean validarContaDestravada(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.validarContaDestravada(requestContaPos);
    }

    /**
     * Locking and unlocking are separate endpoints. Unlocking exists both per account and per
     * station.
     */
    @RequestMapping(value = "/conta/travar_conta")
    @DBAutoCommit
    public boolean travarConta(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.travarConta(requestContaPos);
    }

    @RequestMapping(value = "/conta/destravar_conta")
    @DBTransaction
    public Boolean destravarConta(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.destravarConta(requestContaPos);
    }

    /**
     * Returns nothing, so Spring answers with an empty body once the service call finishes without
     * throwing.
     */
    @RequestMapping(value = "/conta/destravar_estacao")
    @DBTransaction
    public void destravarContaEstacao(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        uniplusPosService.destravarContaEstacao(requestContaPos);
    }

    @RequestMapping(value = "/clientes/list")
    @DBAutoCommit
    public List<EntidadeResumida> buscaListaClienteResumido(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscaListaClienteResumido(requestContaPos);
    }

    @RequestMapping(value = "/pauta/list")
    @DBAutoCommit
    public List<PautaPreco> getPautaList(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.getListPautaPreco(requestContaPos);
    }

    /**
     * Only the nested getParametrosConsultaConta value reaches the service. The other fields of
     * RequestContaPos are not used by this endpoint.
     */
    @RequestMapping(value = "/consultarcontas/read")
    @DBAutoCommit
    public List<ConsultaConta> consultarContas(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.consultarContas(requestContaPos.getParametrosConsultaConta());
    }

    /**
     * Takes no body, so the returned print points do not depend on anything the caller sends. The
     * card operator list below works the same way.
     */
    @RequestMapping(value = "/ponto_impressao/list")
    @DBAutoCommit
    public List<PontoImpressao> getPontosImpressaoList() throws UnicoMensagemUsuarioException {
        return uniplusPosService.getPontosImpressaoList();
    }

    @RequestMapping(value = "/conta/operadorascartao/list")
    @DBAutoCommit
    public List<AdministradoraCartao> buscarAdministradoraCartaoList() throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarAdministradoraCartaoList();
    }

    @RequestMapping(value = "/garcom/list")
    @DBAutoCommit
    public List<GarconRest> buscarGarcomList(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarGarcomList(requestContaPos);
    }

    /**
     * The only POST-style handler whose body is a RequestLogMobile instead of a RequestContaPos.
     */
    @RequestMapping(value = "/logger/log")
    @DBAutoCommit
    public Boolean salvarLogMobile(@RequestBody RequestLogMobile requestLogMobile) throws UnicoMensagemUsuarioException {
        return uniplusPosService.salvarLogMobile(requestLogMobile);
    }

    /**
     * Needs no database annotation and no body. It reports the server version that the service
     * gives back.
     */
    @GetMapping(value = "/download/versao")
    public ServidorRest versaoSistema() throws UnicoMensagemUsuarioException {
        return uniplusPosService.versaoSistema();
    }

    /**
     * Answers true without calling the service or the database, so it shows only that the
     * application is reachable and routing requests.
     */
    @RequestMapping(value = "/isalive")
    public Boolean isAlive() {
        return Boolean.TRUE;
    }

    /**
     * Returns the ticket as a list of strings built by the service from the account request.
     */
    @RequestMapping(value = "/conta/buscar_ticket")
    @DBAutoCommit
    public List<String> buscarTicket(@RequestBody RequestContaPos requestContaPos) throws UnicoMensagemUsuarioException {
        return uniplusPosService.buscarTicket(requestContaPos);
    }

    /**
     * Creates a new ImpressaoDocumentoMobile on each call instead of going through
     * UniplusPosService, and returns the PrintRequest it finds for the request.
     */
    @RequestMapping(value = "/conta/buscar_ultima_transmitida")
    @DBAutoCommit
    public PrintRequest impressaoUltimoDanfeMobile(@RequestBody RequestContaPos request) throws UnicoMensagemUsuarioException {
        return new ImpressaoDocumentoMobile().getUltimaImpressao(request);
    }
}
