package br.telnerio.api.pdv;

import static org.hamcrest.Matchers.matchesPattern;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import br.telnerio.api.BaseTest;
import br.telnerio.stub.sefaz.ServidorSefaz;

import java.net.BindException;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

class OperacoesPdvTest extends BaseTest {

    @Autowired
    private ProcessadorTransacoes processador;

    @BeforeEach
    void semear() throws Exception {
        try {
            ServidorSefaz.iniciar(18077);
        } catch (BindException e) { // already running
        }
        sql("DELETE FROM controle", "DELETE FROM pendenciaprocessamento", "DELETE FROM operacaoitem", "DELETE FROM operacao",
                "DELETE FROM saldoestoque", "DELETE FROM filial", "INSERT INTO saldoestoque (id, idProduto, idFilial, quantidade) VALUES (7001, 7001, 7001, 10)",
                "INSERT INTO filial (id, codigo, cnpj, codigoUf) VALUES (7001, 'F1', '11.222.333/0001-81', 35)",
                "INSERT INTO operacao (id, uuid, idFilial, statusProcessamento) VALUES (7001, 'a', 7001, 0), (7002, 'b', 7001, 0), (7003, 'c', 7001, 2)",
                "INSERT INTO operacaoitem (id, idOperacao, idProduto, quantidade) VALUES (7001, 7001, 7001, 2), (7003, 7002, 7001, 1),"
                        + " (7004, 7002, NULL, 1), (7005, 7003, 7001, 3)");
    }

    private void processar(List<Integer> status, int saldo) throws Exception {
        processador.processarOperacoes();
        assertEquals(status, jdbc.queryForList("SELECT statusProcessamento FROM operacao ORDER BY id", Integer.class));
        assertEquals(saldo, jdbc.queryForObject("SELECT quantidade FROM saldoestoque", Integer.class));
    }

    private ResultActions enviar(String acao, String corpo) throws Exception {
        return mvc.perform(post("/pdv/nfe/" + acao).contentType(MediaType.APPLICATION_JSON)
                .content("{\"sessao\":{\"idFilial\":7001}," + corpo + "}"));
    }

    @Test
    void processaCadaOperacaoEmSuaTransacao() throws Exception {
        // 7002 fails on its 2nd item, so its 1st is rolled back; 7003 goes on
        processar(List.of(1, 0, 3), 11);
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM pendenciaprocessamento WHERE idOperacao = 7002 AND tipoPendencia = 0 AND erro LIKE '%IDPRODUTO%'",
                Integer.class));
    }

    @Test
    void servidorSecundarioSoMarcaProcessada() throws Exception {
        sql("INSERT INTO controle (id, servidorPdvSecundario) VALUES (7001, TRUE)");
        processar(List.of(1, 1, 2), 10);
    }

    @Test
    void transmiteECancelaANota() throws Exception {
        enviar("transmitirnfe", "\"operacao\":{\"id\":7001}").andExpect(jsonPath("$.status").value(100))
                .andExpect(jsonPath("$.chaveAcesso").value(matchesPattern("35\\d{4}1122233300018155001000007001\\d{10}")));
        String corpo = "\"chaveAcesso\":\"" + jdbc.queryForObject("SELECT chaveNfe FROM operacao WHERE statusNfe = 100 AND protocoloNfe IS NOT NULL",
                String.class) + "\",\"justificativa\":\"venda lancada em duplicidade\"";
        enviar("cancelarnfe", corpo).andExpect(jsonPath("$.status").value(101));
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM operacao WHERE statusNfe = 101 AND protocoloCancelamentoNfe IS NOT NULL", Integer.class));
        enviar("cancelarnfe", corpo).andExpect(jsonPath("$.codigo").value("217"));
    }
}
