/*
 * Posts JSON through MockMvc with a session of branch 5001 and user 5001, and calls
 * ProcessadorTransacoes directly. A GreenMail SMTP server on port 3125 receives mail, and the
 * SEFAZ stub on 18077 answers NF-e calls. Before each test the listed tables are emptied, then
 * branch 5001 (CNPJ 11.222.333/0001-81, UF code 35), product P5001 and entities Ana (4001) and
 * Caio (4003) are seeded. Most tests call conferir with flat triples of url, body and expected
 * text, ordered so later calls see the state earlier ones left.
 */
package br.telnerio.api.pdv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import br.telnerio.api.BaseTest;
import br.telnerio.stub.sefaz.ServidorSefaz;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.BindException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import unipaf.helper.SemaforoServidor;

/** The PDV terminals' endpoints (/pdv, /pdv/entidade, /pdv/nfe) and the processing of the operations they leave pending. */
class PdvControllerTest extends BaseTest {

    @RegisterExtension
    static GreenMailExtension smtp = new GreenMailExtension(new ServerSetup(3125, null, "smtp"));

    @Autowired
    private ProcessadorTransacoes processador;

    @BeforeEach
    void semear() throws Exception {
        try {
            // Attempted before every test; once the port is taken, the BindException is swallowed.
            ServidorSefaz.iniciar(18077);
        } catch (BindException e) { // already running
        }
        for (String tabela : ("filial produto saldoestoque contacliente contaclienteitem statuspdv replicadorlog controle ecf filapdv movimentoestoque"
                + " saldoestoqueinicio configuracaopdv posintegrado numeracaooperacao documentopagar documentoreceber operacao operacaoitem pendenciaprocessamento"
                + " entidade limitecreditoentidade creditoprepago cartaocliente entidadeintegracao").split(" ")) {
            sql("DELETE FROM " + tabela);
        }
        sql("INSERT INTO filial (id, codigo, cnpj, codigoUf) VALUES (5001, 'F5001', '11.222.333/0001-81', 35)",
                "INSERT INTO produto (id, codigo) VALUES (5001, 'P5001')",
                "INSERT INTO entidade (id, codigo, nome, tipoEntidade, cnpjCpf, telefone, inscricaoEstadual) VALUES"
                        + " (4001, 'C1', 'Ana', 0, '123.456.789-09', '48', '77'), (4003, 'E1', 'Caio', 1, NULL, NULL, NULL)");
    }

    /** What a terminal of branch 5001 gets for the body; ' stands for " both ways. */
    private String enviar(String url, String corpo) throws Exception {
        // A non-empty corpo is added after a comma; e.g. enviar("ping", "") posts
        // {"sessao":{"idFilial":5001,"idUsuario":5001}} to /pdv/ping.
        return mvc.perform(post("/pdv/" + url).contentType(MediaType.APPLICATION_JSON).content(("{'sessao':{'idFilial':5001,'idUsuario':5001}"
                + (corpo.isEmpty() ? "" : ",") + corpo + "}").replace('\'', '"')))
                .andReturn().getResponse().getContentAsString().replace('"', '\'');
    }

    /** Posts each url with its body, in order, and finds in the answer what follows them. */
    private void conferir(String... casos) throws Exception {
        // casos is read as triples, so a length that is not a multiple of 3 runs past the array.
        // The check is a substring test, so an empty expected text always passes where only the
        // call's effect matters. The failure message shows the url and the full answer.
        for (int i = 0; i < casos.length; i += 3) {
            String resposta = enviar(casos[i], casos[i + 1]);
            assertTrue(resposta.contains(casos[i + 2]), casos[i] + ": " + resposta);
        }
    }

    @Test
    void statusReplicacaoFilaConfiguracaoPos() throws Exception {
        sql("INSERT INTO replicadorlog (id) VALUES (5001), (5002), (5003)", "MERGE INTO parametrosservidorpdv (id, endereco) VALUES (5001, 'h')",
                "INSERT INTO controle (id, servidorPdvSecundario, dataCargaBaseSecundaria) VALUES (5001, TRUE, CURRENT_DATE)",
                "INSERT INTO ecf (id, idFilial, reducaoZPendente) VALUES (5001, 5001, TRUE)",
                "INSERT INTO filapdv (id, idFilial, atendido) VALUES (5001, 5001, FALSE)",
                "INSERT INTO posintegrado (id, idFilial) VALUES (5001, 5001)");
        // With log ids 5001–5003, a terminal reporting 5001 is told 5003 and listed with atraso 2
        // (5003 − 5001). After logout it is no longer logged in, and replicadorlog from 5001
        // starts at 5002. The queue entry drops out once atualizafilapdv reports it, and the saved
        // configuration reads back.
        conferir("enviarreceberstatusservidor", "'pdv':'1','ultimoIdReplicador':5001", "'ultimoIdReplicador':5003",
                "listastatus", "", "'logado':true,'atraso':2}", "logout", "'pdv':'1'", "", "listastatus", "", "'logado':false",
                "replicadorlog", "'ultimoId':5001", "[{'id':5002,", "ultimoidreplicadorlog", "", "5003", "ping", "", "true",
                "servidorsecundario", "", "true", "cargabasesecundariaexecutada", "", "true", "ultimaecfreduzir", "", "true",
                "parametrosservidor", "", "'endereco':'h'", "filapdv", "", "[{'id':5001,",
                "atualizafilapdv", "'idFila':5001,'retornoImpressao':'ok'", "", "filapdv", "", "[]",
                "gravarconfiguracao", "'pdv':'1','configuracoes':{'a':'1'}", "", "buscarconfiguracao", "'pdv':'1'", "{'a':'1'}",
                "listaposintegrado", "", "[]", "consultaposintegrado", "'id':5001", "{'id':5001,");
    }

    @Test
    void estoqueImagemEVasilhame() throws Exception {
        // Branch 5001 holds 10 of variation 1 and 4 of variation 2, and branch 5002 holds 7 of
        // variation 2; accounts A and B hold 2 and 3 of variation 1.
        sql("INSERT INTO saldoestoque (idProduto, variacao, idFilial, quantidade) VALUES (5001, '1', 5001, 10), (5001, '2', 5001, 4), (5001, '2', 5002, 7)",
                "INSERT INTO contacliente (id, hash, idFilial, status) VALUES (5001, 'A', 5001, 0), (5002, 'B', 5001, 0)",
                "INSERT INTO contaclienteitem (idContaCliente, idProduto, variacao, quantidade) VALUES (5001, 5001, '1', 2), (5002, 5001, '1', 3)",
                "INSERT INTO movimentoestoque (id, idProduto, variacao, idFilial, quantidade) VALUES (5001, 5001, '1', 5001, -2)",
                "MERGE INTO produtoimagem (id, idProduto, imagem) VALUES (5001, 5001, X'010203')");
        String produto = "'codigoProduto':'P5001','idFilial':5001";
        // Expected: 14 = 10 + 4 in branch 5001, and a variation-1 forecast ignoring account A of 7
        // = 10 − B's 3. Moving movement 5001 from −2 to −3 lowers variation 1 to 9.
        conferir("saldoestoque", produto, "14.0000",
                "saldoestoqueprevisto", produto + ",'variacao':'1','hashContaClienteIgnorar':'A'", "7.0000",
                "saldovariacoes", "'idProduto':5001", "{'1':10,'2':4}", "listasaldoestoque", "'codigoProduto':'P5001'", "'idFilial':5002",
                "saldoestoqueiniciooperacao", "", "", "corrigirmovimento", "'movimentos':{'5001':-3}", "['Movimento 5001: -2 -> -3']",
                "saldoestoque", produto + ",'variacao':'1'", "9.0000", "imagemproduto", "'idProduto':5001", "AQID",
                "incluirvasilhame", "'vasilhame':{'idProduto':5001,'quantidade':6}", "'idFilial':5001");
        // The new container record is looked up by the highest id.
        conferir("buscarvasilhame", "'id':" + jdbc.queryForObject("SELECT MAX(id) FROM vasilhame", Long.class), "'quantidade':6.0000");
        // Two opening-stock rows dated today are expected.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM saldoestoqueinicio WHERE data = CURRENT_DATE", Integer.class));
    }

    @Test
    void numeracaoNuncaRepete() throws Exception {
        Set<String> numeros = new HashSet<>();
        // Eight calls run on four threads; eight distinct answers mean no two calls drew the same
        // numbers.
        for (Future<String> numero : Executors.newFixedThreadPool(4).invokeAll(Collections.<Callable<String>>nCopies(8, () -> enviar("numeracaooperacao", "")))) {
            numeros.add(numero.get());
        }
        assertEquals(8, numeros.size());
        // With the numbering table emptied in setup, one answer must hold the first number of each
        // kind.
        assertTrue(numeros.contains("{'operacao':'1','dav':'1','prevenda':'1'}"), numeros.toString());
        // The meal ticket counter advances by one per call.
        conferir("proximoticketrefeicao", "", "1", "proximoticketrefeicao", "", "2");
    }

    @Test
    void documentosVendasTrocasPromocaoEFidelidade() throws Exception {
        sql("INSERT INTO documentopagar (identificador, idFilial, saldo, contraVale) VALUES ('X1', 5001, 9, FALSE), ('C1', 5001, 5, TRUE)",
                "INSERT INTO documentoreceber (documento, idFilial) VALUES ('R1', 5001)",
                "MERGE INTO operacaopagamento (id, idOperacao, uuid, documento) VALUES (5001, 5001, 'U1', 'R1')",
                "INSERT INTO operacao (id, idFilial, data, idCliente, idOperacaoOrigem) VALUES"
                        + " (5001, 5001, '2030-01-10', 7, NULL), (5002, 5001, '2030-01-11', NULL, 5001)",
                "INSERT INTO operacaoitem (id, idOperacao, idProduto, quantidade, total) VALUES"
                        + " (5001, 5001, 5001, 3, 30), (5002, 5002, 5001, -2, -20), (5003, 5002, 5002, 1, 5)",
                "INSERT INTO contacliente (id, status, dataAbertura) VALUES (5001, 0, '2030-01-01 10:00')",
                "MERGE INTO promocao (id, idProduto, dataInicio, dataFim) VALUES (5001, 5001, '2030-01-01', '2030-01-31')",
                "MERGE INTO cartaofidelidadeconfiguracao (id, valorPorPonto) VALUES (5001, 10)");
        // Trading 5001: 3 sold less the 2 returned by 5002, which names 5001 as origin, leaves 1.
        // The credit of 5002 is 15, the 20 returned less the 5 of its new item.
        // substituirdocumento swaps R1 for R2.
        conferir("documentopagar", "'identificador':'X1'", "'saldo':9.00", "documentopagardeluxe", "'identificador':'C1'", "'saldo':5.00",
                "documentoreceber", "'documento':'R1','dataVencimentoPadrao':'2030-01-31'", "'dataVencimento':'2030-01-31'",
                "substituirdocumento", "'uuidPagamento':'U1','novoDocumento':{'documento':'R2'}", "",
                "buscaroperacao", "'id':5001", "'itens':[{'id':5001,", "operacaotroca", "'id':5001", "'disponivel':{'5001':1.0000}",
                "operacaocredito", "'id':5002", "'credito':15.00", "pesquisarvendas", "'idCliente':7,'dataFinal':'2030-01-31'", "[{'id':5001,",
                "contasclientecancelar", "'data':'2030-01-03'", "[{'id':5001,", "promocaoquota", "'idPromocao':5001", "'quantidadeVendida':1.0000",
                "cartaofidelidadeconfiguracao", "", "'valorPorPonto':10.00");
        // Concatenates the single documento of each table; R2R2 means the replacement reached
        // both.
        assertEquals("R2R2", jdbc.queryForObject("SELECT MAX(r.documento) || MAX(p.documento) FROM documentoreceber r, operacaopagamento p", String.class));
    }

    @Test
    void buscaClientesEEntidades() throws Exception {
        sql("INSERT INTO entidadeintegracao (id, idEntidade, tipoIntegracao, idIntegracao) VALUES (4001, 4001, 1, 'x7')");
        // The CPF is searched without punctuation against the stored punctuated one; entregadores
        // returns Caio, the entity of type 1.
        conferir("entidade/cliente", "'codigo':'C1'", "Ana", "entidade/clientesresumido", "'pesquisa':'an'", "[{'id':4001,",
                "entidade/buscarentidadetelefone", "'telefone':'48'", "'id':4001",
                "entidade/buscarentidadecpf", "'cpf':'12345678909','tipo':'CLIENTE'", "'id':4001", "entidade/buscarentidadeporid", "'id':4003", "Caio",
                "entidade/buscarentidadeporidintegracao", "'tipoIntegracao':1,'id':'x7'", "'id':4001", "entidade/buscarentregadores", "", "[{'id':4003,");
        sql("UPDATE entidade SET bloqueado = TRUE");
        // With every entity blocked, a critical lookup answers with a message naming C1 as
        // blocked.
        conferir("entidade/cliente", "'codigo':'C1','critica':true", "C1 bloqueado");
    }

    @Test
    void dinheiroDoCliente() throws Exception {
        sql("INSERT INTO documentoreceber (id, idEntidade, valor, saldo) VALUES (4001, 4001, 100, 60)",
                "INSERT INTO limitecreditoentidade (id, idEntidade, limite) VALUES (4001, 4001, 500)",
                "INSERT INTO creditoprepago (id, idEntidade, valor) VALUES (4001, 4001, 100), (4002, 4001, -30)",
                "INSERT INTO cartaocliente (id, idEntidade, numero) VALUES (4001, 4001, '9911')",
                "INSERT INTO operacao (id, idCliente, data, pontosFidelidade, pontosResgatados) VALUES (4001, 4001, CURRENT_DATE, 10, 3)");
        // Available credit 440 = limit 500 − open balance 60; prepaid 70 = 100 − 30; points 7 = 10
        // earned − 3 redeemed.
        conferir("entidade/clientedivida", "'codigo':'C1'", "'documentosReceber':[{'id':4001,",
                "entidade/limitecredito", "'idCliente':4001,'idFormaPagamento':3", "'disponivel':440.00",
                "entidade/saldopreopago", "'codigo':'C1'", "70.00", "entidade/pontoscartaofidelidade", "'codigo':'C1'", "7.00",
                "entidade/listadocumentoreceber", "'idCliente':4001", "[{'id':4001,", "entidade/listacartaocliente", "'id':4001", "9911");
    }

    @Test
    void gravaCliente() throws Exception {
        // The second save reuses document 1 with duplicate validation and must name N, which holds
        // it; IE 77 belongs to Ana.
        conferir("entidade/gravarentidade", "'entidade':{'codigo':'N','cnpjCpf':'1'}", "'tipoEntidade':'CLIENTE'",
                "entidade/gravarentidade", "'entidade':{'codigo':'M','cnpjCpf':'1'},'validarDocumentoDuplicado':true", "já cadastrado para N",
                "entidade/inscricaoestadualcadastrada", "'ie':'77'", "true", "entidade/cadastrarsenha", "'idCliente':4001,'senha':'12'", "");
        // cadastrarsenha is expected to write the password to Ana's senhaCompra.
        assertEquals("12", jdbc.queryForObject("SELECT senhaCompra FROM entidade WHERE id = 4001", String.class));
    }

    @Test
    void processaCadaOperacaoEmSuaTransacao() throws Exception {
        sql("INSERT INTO saldoestoque (id, idProduto, idFilial, quantidade) VALUES (7001, 7001, 5001, 10)",
                "INSERT INTO operacao (id, uuid, idFilial, statusProcessamento) VALUES (7001, 'a', 5001, 0), (7002, 'b', 5001, 0), (7003, 'c', 5001, 2)",
                "INSERT INTO operacaoitem (id, idOperacao, idProduto, quantidade) VALUES (7001, 7001, 7001, 2), (7003, 7002, 7001, 1),"
                        + " (7004, 7002, NULL, 1), (7005, 7003, 7001, 3)");
        // 7001 and 7002 start at status 0 and 7003 at 2; item 7004 has no product.
        processador.processarOperacoes();
        // 7002 fails on its 2nd item, so its 1st is rolled back; 7003 goes on
        assertEquals(List.of(1, 0, 3), jdbc.queryForList("SELECT statusProcessamento FROM operacao ORDER BY id", Integer.class));
        assertEquals(11, jdbc.queryForObject("SELECT quantidade FROM saldoestoque", Integer.class));
        // The failure leaves one pending row of type 0 for 7002 whose error names IDPRODUTO.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM pendenciaprocessamento WHERE idOperacao = 7002 AND tipoPendencia = 0 AND erro LIKE '%IDPRODUTO%'",
                Integer.class));
    }

    @Test
    void operacaoBloqueadaFicaComQuemABloqueou() throws Exception {
        sql("INSERT INTO operacao (id, uuid, idFilial, statusProcessamento) VALUES (7001, 'a', 5001, 0), (7003, 'c', 5001, 2)");
        SemaforoServidor semaforo = SemaforoServidor.getInstance();
        // The singleton semaphore holds both uuids, so two passes must leave both statuses
        // unchanged.
        semaforo.addUUID("a", "");
        semaforo.addUUID("c", "");
        processador.processarOperacoes();
        processador.processarOperacoes();
        // Released before asserting, so the held uuids do not carry over into other tests when the
        // assertion fails.
        semaforo.removeUUID("a");
        semaforo.removeUUID("c");
        assertEquals(List.of(0, 2), jdbc.queryForList("SELECT statusProcessamento FROM operacao ORDER BY id", Integer.class));
    }

    @Test
    void transmiteECancelaANota() throws Exception {
        sql("INSERT INTO operacao (id, idFilial) VALUES (7001, 5001)");
        conferir("nfe/transmitirnfe", "'operacao':{'id':7001}", "'status':100");
        String chave = jdbc.queryForObject("SELECT chaveNfe FROM operacao WHERE statusNfe = 100 AND protocoloNfe IS NOT NULL", String.class);
        // 35 is the branch's UF, then four digits of year and month, 11222333000181 the CNPJ's
        // digits, 55 the NF-e model, series 001, number 000007001 from operation 7001, and ten
        // more digits.
        assertTrue(chave.matches("35\\d{4}1122233300018155001000007001\\d{10}"), chave);
        String cancelamento = "'chaveAcesso':'" + chave + "','justificativa':'venda lancada em duplicidade'";
        // The first cancel must answer status 101; repeating it must answer code 217.
        conferir("nfe/cancelarnfe", cancelamento, "'status':101", "nfe/cancelarnfe", cancelamento, "'codigo':'217'");
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM operacao WHERE statusNfe = 101 AND protocoloCancelamentoNfe IS NOT NULL", Integer.class));
    }

    @Test
    void enviaEmailComAnexo() throws Exception {
        conferir("enviaremail", "'emailDestino':'c@localhost','assunto':'Cupom','mensagem':'Oi','anexos':[{'nome':'a.txt','tipo':'text/plain','conteudo':'b2k='}]", "true");
        // GreenMail keeps what it received; the first message must carry the subject and the
        // attachment's file name.
        String recebido = GreenMailUtil.getWholeMessage(smtp.getReceivedMessages()[0]);
        assertTrue(recebido.contains("Subject: Cupom") && recebido.contains("filename=a.txt"), recebido);
    }
}
