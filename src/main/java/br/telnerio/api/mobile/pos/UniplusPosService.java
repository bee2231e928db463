/*
 * Serves the POS app. Login binds a device id to a user and branch in the dispositivo table, and
 * most later calls resolve that device through getSessao before running their SQL. Tables and tabs
 * are ContaCliente accounts found by hash, number and kind. A device may lock an account through
 * deviceIDTrava, and changes from another device are refused. New items are saved, turned into
 * production orders and queued for printing, while bills and tickets are built as text lines.
 */
package br.telnerio.api.mobile.pos;

import static br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile.POS;

import br.telnerio.api.mobile.AbstractBaseService;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.SessaoComanda;
import br.telnerio.commons.core.sistema.UnicoSistema;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.PontoImpressao;
import br.telnerio.commons.domain.pojo.PosIntegrado;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.pojo.pafecf.AdministradoraCartao;
import br.telnerio.commons.domain.regranegocio.PautaPreco;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.UsuarioRN;
import br.telnerio.commons.modulo.pdv.regranegocio.PosIntegradoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.r2d2rest.controller.HierarquiaController;
import br.telnerio.commons.modulo.r2d2rest.controller.ProdutoController;
import br.telnerio.commons.modulo.r2d2rest.conversor.ConversorProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ServidorRest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.PosIntegradoRequest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogMobile;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestLogin;
import br.telnerio.commons.modulo.spoolerimpressao.spooler.PrintRequest;
import br.telnerio.stub.licenca.ServidorLicenca;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

import lombok.SneakyThrows;
import org.springframework.stereotype.Service;

import unichef.pojo.ConsultaConta;
import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
import unichef.pojo.EntidadeResumida;
import unichef.pojo.StatusContaCliente;
import unichef.regranegocio.ContaClienteRN;
import unichef.unimobile.pojo.OrdemProducaoRP;
import unichef.unipluspos.ContaMesaStatusPos;
import unichef.unipluspos.ContainerImpDadosPos;
import unichef.unipluspos.RequestContaPos;

import unipaf.helper.FinalizadorComanda;
import unipaf.helper.SaldoEstoqueHelper;
import unipaf.pojo.GarconRest;

@Service
public class UniplusPosService extends AbstractBaseService {

    /**
     * Property ids read per branch: the service-fee percentage, the table count and the tab count.
     */
    static final int TAXA_SERVICO = 900, MESAS = 901, COMANDAS = 902;

    private final ContaClienteRN contas = ContaClienteRN.getInstance();

    @SneakyThrows
    private Sessao sessao(RequestContaPos r) {
        return getSessao(r.getDeviceID(), POS);
    }

    /**
     * Throws a user-facing error with the given code when recusa is true, and does nothing
     * otherwise.
     */
    @SneakyThrows
    private static void recusar(boolean recusa, String codigo, String mensagem) {
        if (recusa) {
            throw new UnicoMensagemUsuarioException(codigo, mensagem);
        }
    }

    /**
     * Checks the device first and then runs the query. The session itself is discarded.
     */
    private <T> List<T> listar(RequestContaPos r, Class<T> classe, String sql, Object... parametros) {
        sessao(r);
        return new Sql(sql, parametros).getLista(classe);
    }

    /**
     * True only when the statement changed at least one row, so an update matching nothing reports
     * false instead of failing.
     */
    private boolean alterar(RequestContaPos r, String sql, Object... parametros) {
        sessao(r);
        return new Sql(sql, parametros).executa() > 0;
    }

    /**
     * Returns the user only when the code exists, the user isn't marked inactive (a null flag
     * counts as active) and the stored password equals the given one. Any other case gives null.
     */
    private Usuario usuario(String codigo, String senha) {
        Usuario u = UsuarioRN.getInstance().buscarPorCodigo(codigo);
        return u != null && !Boolean.TRUE.equals(u.getInativo()) && Objects.equals(u.getSenha(), senha) ? u : null;
    }

    public SessaoComanda realizarLoginPOS(RequestLogin r) {
        Usuario usuario = usuario(r.getUsuario(), r.getSenha());
        Filial filial = FilialRN.getInstance().buscarPorId(r.getIdFilial());
        // One message covers a bad user, a bad password and an unknown branch alike.
        recusar(usuario == null || filial == null, "MOB02", "Usuário, senha ou filial inválidos");
        // Delete-then-insert keeps one POS row per device, so logging in again moves the device to
        // the new user and branch.
        new Sql("DELETE FROM dispositivo WHERE deviceID = ? AND tipoSessao = ?", r.getDeviceID(), POS).executa();
        new Sql("INSERT INTO dispositivo (deviceID, idUsuario, idFilial, tipoSessao) VALUES (?, ?, ?, ?)", r.getDeviceID(),
                usuario.getId(), filial.getId(), POS).executa();
        return new SessaoComanda(usuario, filial);
    }

    /**
     * Needs a registered device. Returns true only for a valid, active user flagged as supervisor.
     */
    public Boolean validarSupervisor(RequestContaPos r) {
        sessao(r);
        Usuario usuario = usuario(r.getUsuario(), r.getSenha());
        return usuario != null && usuario.isSupervisor();
    }

    public SessaoComanda loginPosIntegrado(PosIntegradoRequest r) {
        PosIntegrado pos = PosIntegradoRN.getInstance().buscarPorId(r.getId());
        // Refuses an unknown POS or one the license server doesn't release. The returned session
        // carries only the branch id, with no user.
        recusar(pos == null || !ServidorLicenca.isPosIntegradoLiberado(pos.getId()), "MOB03", "POS integrado não licenciado");
        SessaoComanda sessao = new SessaoComanda();
        sessao.setIdFilial(pos.getIdFilial());
        return sessao;
    }

    public ServidorRest versaoSistema() {
        return new ServidorRest(UnicoSistema.getVersao());
    }

    /**
     * Writes the log line with server time. No device check is made here.
     */
    public Boolean salvarLogMobile(RequestLogMobile r) {
        return new Sql("INSERT INTO logmobile (deviceID, mensagem, dataHora) VALUES (?, ?, ?)", r.getDeviceID(),
                r.getMensagem(), DataHoraFactory.getDataHora()).executa() > 0;
    }

    /**
     * Bundles what the POS imports: a page of products (limit and page taken from the request),
     * the groups, the price lists and the print points.
     */
    public ContainerImpDadosPos buscarDadosImportacaoPos(RequestContaPos r) {
        ContainerImpDadosPos dados = new ContainerImpDadosPos();
        dados.setProdutos(new ProdutoController().getProdutosListMobile(sessao(r), r.getLimite(), r.getPagina()));
        dados.setGrupos(new HierarquiaController().getListGrupos());
        dados.setPautas(getListPautaPreco(r));
        dados.setPontosImpressao(getPontosImpressaoList());
        return dados;
    }

    public List<ContaClienteItem> buscarKitList(RequestContaPos r) {
        // Returns the kit's components as items holding only the product id and quantity, in kit
        // row order.
        return listar(r, ContaClienteItem.class, "SELECT idproduto, quantidade FROM kit WHERE idProdutoKit = ? ORDER BY id", r.getIdProduto());
    }

    public BigDecimal buscarPrecoProduto(RequestContaPos r) {
        // Uses the price from the chosen price list when that list has one for the product, and
        // the base price otherwise. An unknown product id gives an empty list, so get(0) throws.
        return listar(r, Produto.class, "SELECT COALESCE((SELECT preco FROM formacaoprecoproduto WHERE idProduto = p.id AND idPautaPreco = ?), preco)"
                + " preco FROM produto p WHERE id = ?", r.getIdPautaPreco(), r.getIdProduto()).get(0).getPreco();
    }

    public BigDecimal buscarSaldoEstoqueProduto(RequestContaPos r) {
        // Finds the product's code, then asks for forecast stock at the device's branch using the
        // request hash. The other filters stay null.
        return new SaldoEstoqueHelper().getSaldoPrevistoEstoque(ProdutoRN.getInstance().buscarPorId(r.getIdProduto()).getCodigo(),
                null, null, r.getHash(), sessao(r).getIdFilial(), null);
    }

    public List<EntidadeResumida> buscaListaClienteResumido(RequestContaPos r) {
        // IS NOT TRUE also keeps clients whose inactive flag is null.
        return listar(r, EntidadeResumida.class, "SELECT * FROM entidade WHERE tipoEntidade = ? AND inativo IS NOT TRUE ORDER BY nome", TipoEntidade.CLIENTE);
    }

    public List<PautaPreco> getListPautaPreco(RequestContaPos r) {
        sessao(r);
        return ConversorProdutoREST.getExtraREST().getPautasPreco();
    }

    public List<PontoImpressao> getPontosImpressaoList() {
        // An anonymous BaseRN subclass is created on each call to list every print point.
        return new BaseRN<>(PontoImpressao.class) {}.buscarLista();
    }

    public List<AdministradoraCartao> buscarAdministradoraCartaoList() {
        return new Sql("SELECT * FROM administradoracartao ORDER BY nome").getLista(AdministradoraCartao.class);
    }

    public List<GarconRest> buscarGarcomList(RequestContaPos r) {
        // Every active user is returned as a waiter entry, ordered by name.
        return listar(r, GarconRest.class, "SELECT * FROM usuario WHERE inativo IS NOT TRUE ORDER BY nome");
    }

    public List<ContaMesaStatusPos> buscaMesasUniplusPos(RequestContaPos r) {
        return mesas(r, false);
    }

    public List<ContaMesaStatusPos> buscaComandasUniplusPos(RequestContaPos r) {
        return mesas(r, true);
    }

    /**
     * Starts with numbers from 1 to the branch's configured count, each free and unlocked, then
     * overlays open accounts by number. The TreeMap keeps numbers ordered and also takes accounts
     * beyond the count. For example, a count of 3 with open account 5 yields 1, 2, 3, 5.
     */
    private List<ContaMesaStatusPos> mesas(RequestContaPos r, boolean comanda) {
        Sessao sessao = sessao(r);
        TreeMap<Integer, ContaMesaStatusPos> mesas = new TreeMap<>();
        for (int n = 1; n <= PropriedadeRN.getInstance().getPropriedadeInt(sessao.getFilial(), comanda ? COMANDAS : MESAS); n++) {
            mesas.put(n, new ContaMesaStatusPos(n, null, false));
        }
        contas.buscarAbertas(sessao.getIdFilial(), comanda).forEach(c -> mesas.put(c.getNumero(),
                new ContaMesaStatusPos(c.getNumero(), c.getHash(), travadaPorOutro(c, r))));
        return new ArrayList<>(mesas.values());
    }

    /**
     * Counts as locked by another device only when a lock is set and it differs from the caller's
     * device. A null account or an absent lock counts as free.
     */
    private static boolean travadaPorOutro(ContaCliente conta, RequestContaPos r) {
        return conta != null && conta.getDeviceIDTrava() != null && !conta.getDeviceIDTrava().equals(r.getDeviceID());
    }

    /**
     * Refuses with MOB04 when no account is open. With alterar true, it also refuses with MOB05
     * when another device holds the lock, while reads pass false and may see locked accounts.
     */
    private ContaCliente conta(RequestContaPos r, boolean alterar) {
        ContaCliente conta = buscarContaMobile(r);
        recusar(conta == null, "MOB04", "Conta não encontrada");
        recusar(alterar && travadaPorOutro(conta, r), "MOB05", "Conta em uso em outro dispositivo");
        return conta;
    }

    public ContaCliente buscarContaMobile(RequestContaPos r) {
        // Matches on the device's branch plus the hash, number and kind from the request. Returns
        // null when nothing open matches.
        return contas.buscarAberta(sessao(r).getIdFilial(), r.getHash(), r.getNumero(), r.isComanda());
    }

    public ContaCliente buscarContaComTaxas(RequestContaPos r) {
        ContaCliente conta = conta(r, false);
        // The fee is the total times the branch percentage, moved two places left and rounded half
        // up to cents. For example, 85.50 × 10 = 855.00, which becomes 8.5500 and is stored as
        // 8.55.
        conta.setTaxaServico(contas.getTotal(conta).multiply(PropriedadeRN.getInstance().getPropriedadeBigDecimal(sessao(r).getFilial(),
                TAXA_SERVICO)).movePointLeft(2).setScale(2, RoundingMode.HALF_UP));
        return conta;
    }

    public List<ConsultaConta> consultarContas(ConsultaConta.Parametros parametros) {
        // Lists the branch's accounts opened between the two dates inclusive, comparing only the
        // date part. Each carries the sum of its non-cancelled item totals, which is null when
        // there are no such items.
        return new Sql("SELECT c.*, (SELECT SUM(total) FROM contaclienteitem WHERE idContaCliente = c.id AND NOT cancelado) total FROM contacliente c"
                + " WHERE idFilial = ? AND CAST(dataAbertura AS DATE) BETWEEN ? AND ? ORDER BY dataAbertura", parametros.getIdFilial(),
                parametros.getDataInicial(), parametros.getDataFinal()).getLista(ConsultaConta.class);
    }

    /**
     * Opens a new account when none matches, keeping the POS hash or generating a UUID. It then
     * refuses if another device holds the lock, records the waiter (the request's, else the
     * logged-in user), saves, and adds items.
     */
    public ContainerImpDadosPos atualizaContaServidor(RequestContaPos r) {
        Sessao sessao = sessao(r);
        ContaCliente conta = buscarContaMobile(r);
        if (conta == null) {
            conta = new ContaCliente();
            conta.setHash(Objects.requireNonNullElse(r.getHash(), UUID.randomUUID().toString()));
            conta.setIdFilial(sessao.getIdFilial());
            conta.setNumero(r.getNumero());
            conta.setComanda(r.isComanda());
            conta.setStatus(StatusContaCliente.ABERTA);
            conta.setDataAbertura(DataHoraFactory.getDataHora());
        }
        recusar(travadaPorOutro(conta, r), "MOB05", "Conta em uso em outro dispositivo");
        conta.setIdGarcom(Objects.requireNonNullElse(r.getIdGarcom(), sessao.getIdUsuario()));
        contas.gravar(conta);
        for (ContaClienteItem item : r.getItens()) {
            // Items that already have an id are stored and are skipped, so resending the full list
            // doesn't duplicate them.
            if (item.getId() == null) {
                item.setIdContaCliente(conta.getId());
                // Line total is quantity × price rounded half up to cents. For example, 3 × 2.335
                // = 7.005 becomes 7.01.
                item.setTotal(item.getQuantidade().multiply(item.getPreco()).setScale(2, RoundingMode.HALF_UP));
                new BaseRN<>(ContaClienteItem.class) {}.gravar(item);
                producao(conta, item, true);
            }
        }
        ContainerImpDadosPos dados = new ContainerImpDadosPos();
        // Reads the account back by branch and hash so the response carries the saved state.
        dados.setConta(contas.buscarAberta(sessao.getIdFilial(), conta.getHash(), null, false));
        return dados;
    }

    /**
     * Products without a print point are skipped. New items also get a production order inserted,
     * and in both cases a production ticket with the account title and the item line is queued at
     * the product's print point.
     */
    private void producao(ContaCliente conta, ContaClienteItem item, boolean novo) {
        Object ponto = ProdutoRN.getInstance().buscarValorPorID(item.getIdProduto(), "idPontoImpressao");
        if (ponto != null) {
            if (novo) {
                new Sql("INSERT INTO ordemproducao (hash, idContaClienteItem, idProduto, quantidade, idGarcom) VALUES (?, ?, ?, ?, ?)",
                        conta.getHash(), item.getId(), item.getIdProduto(), item.getQuantidade(), conta.getIdGarcom()).executa();
            }
            PrintRequest.enfileirar((Long) ponto, conta.getHash(), PrintRequest.PRODUCAO, List.of(titulo(conta), linha(item)));
        }
    }

    private static String titulo(ContaCliente conta) {
        // For example, a tab numbered 12 gives "Comanda 12", and a table gives "Mesa 12".
        return (conta.isComanda() ? "Comanda " : "Mesa ") + conta.getNumero();
    }

    private static String linha(ContaClienteItem item) {
        // Trailing zeros are dropped, so a quantity of 2.000 prints as "2 x " followed by the
        // product name.
        return item.getQuantidade().stripTrailingZeros().toPlainString() + " x " + ProdutoRN.getInstance().buscarValorPorID(item.getIdProduto(), "nome");
    }

    public boolean cancelarConta(RequestContaPos r) {
        // Refuses an account locked elsewhere, then marks it cancelled and clears any lock.
        return alterar(r, "UPDATE contacliente SET status = ?, deviceIDTrava = NULL WHERE id = ?", StatusContaCliente.CANCELADA, conta(r, true).getId());
    }

    public boolean cancelarItemConta(RequestContaPos r) {
        // Only listed items that belong to this account are cancelled. Ids from other accounts
        // don't match.
        return alterar(r, "UPDATE contaclienteitem SET cancelado = TRUE WHERE id = ANY(?) AND idContaCliente = ?", ids(r), conta(r, true).getId());
    }

    private static Object ids(RequestContaPos r) {
        // Converts the id list to a Long array for ANY(?) binding.
        return r.getIdsList().toArray(new Long[0]);
    }

    public boolean travarConta(RequestContaPos r) {
        // Takes the lock only when it is free or already this device's. False means another device
        // holds it or no account has that hash.
        return alterar(r, "UPDATE contacliente SET deviceIDTrava = ? WHERE hash = ? AND (deviceIDTrava IS NULL OR deviceIDTrava = ?)",
                r.getDeviceID(), r.getHash(), r.getDeviceID());
    }

    public Boolean destravarConta(RequestContaPos r) {
        // Releases only this device's lock. Returns false when another device holds it or no lock
        // is set.
        return alterar(r, "UPDATE contacliente SET deviceIDTrava = NULL WHERE hash = ? AND deviceIDTrava = ?", r.getHash(), r.getDeviceID());
    }

    public boolean validarContaDestravada(RequestContaPos r) {
        // True when the account is free or locked by this device. A missing account also counts as
        // free.
        return !travadaPorOutro(buscarContaMobile(r), r);
    }

    public void destravarContaEstacao(RequestContaPos r) {
        // Releases every lock this device holds, on any account.
        alterar(r, "UPDATE contacliente SET deviceIDTrava = NULL WHERE deviceIDTrava = ?", r.getDeviceID());
    }

    public Boolean reimprimirItem(RequestContaPos r) {
        ContaCliente conta = conta(r, false);
        // Reprints the listed items through the production path without inserting orders. Ids that
        // aren't on the account are ignored.
        conta.getItens().stream().filter(item -> r.getIdsList().contains(item.getId())).forEach(item -> producao(conta, item, false));
        return true;
    }

    public Boolean atualizarItensImpressos(RequestContaPos r) {
        // Marks items printed, so later tickets from buscarTicket leave them out.
        return alterar(r, "UPDATE contaclienteitem SET impresso = TRUE WHERE id = ANY(?)", ids(r));
    }

    public List<String> buscarConferenciaContaCliente(RequestContaPos r) {
        ContaCliente conta = buscarContaComTaxas(r);
        BigDecimal total = contas.getTotal(conta);
        // Builds the bill: the title, every non-cancelled item with its total, then the subtotal,
        // the service fee and their sum.
        return linhas(conta, true, "Subtotal " + total, "Taxa de serviço " + conta.getTaxaServico(), "Total " + total.add(conta.getTaxaServico()));
    }

    /**
     * With conferencia true, every non-cancelled item prints with its total. With false, only
     * items not yet printed are listed, without totals. The rodape lines close the list.
     */
    private static List<String> linhas(ContaCliente conta, boolean conferencia, String... rodape) {
        List<String> linhas = new ArrayList<>(List.of(titulo(conta)));
        conta.getItens().stream().filter(i -> !i.isCancelado() && (conferencia || !i.isImpresso()))
                .forEach(i -> linhas.add(linha(i) + (conferencia ? " " + i.getTotal() : "")));
        linhas.addAll(List.of(rodape));
        return linhas;
    }

    public Boolean emitirConferenciaContaCliente(RequestContaPos r) {
        // Builds the bill lines and queues them at the print point named in the request.
        PrintRequest.enfileirar(r.getIdPontoImpressao(), r.getHash(), PrintRequest.CONFERENCIA, buscarConferenciaContaCliente(r));
        return true;
    }

    public List<String> buscarTicket(RequestContaPos r) {
        // A ticket of pending items: non-cancelled and not yet printed, with no totals and no
        // footer.
        return linhas(conta(r, false), false);
    }

    public FinalizadorComanda transmitirNfce(RequestContaPos r) {
        // Refuses an account locked by another device, then hands the session and the account to
        // FinalizadorComanda.
        return new FinalizadorComanda(sessao(r), conta(r, true));
    }

    public List<OrdemProducaoRP> buscarOpsConcluidasPorGarcon(RequestContaPos r) {
        // Lists the logged-in user's finished production orders that aren't yet delivered, in id
        // order.
        return listar(r, OrdemProducaoRP.class, "SELECT * FROM ordemproducao WHERE idGarcom = ? AND concluida AND NOT entregue ORDER BY id", sessao(r).getIdUsuario());
    }

    public List<OrdemProducaoRP> buscarOrdemProducaoPorHashConta(RequestContaPos r) {
        return listar(r, OrdemProducaoRP.class, "SELECT * FROM ordemproducao WHERE hash = ? ORDER BY id", r.getHash());
    }

    public Boolean entregarItensOrdemProducao(RequestContaPos r) {
        // Marks the listed production orders delivered. The only check made is that the device is
        // registered.
        return alterar(r, "UPDATE ordemproducao SET entregue = TRUE WHERE id = ANY(?)", ids(r));
    }
}
