package br.telnerio.api.pdv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.telnerio.api.BaseTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class EntidadeControllerTest extends BaseTest {

    @BeforeEach
    void semear() {
        for (String t : "entidade documentoreceber limitecreditoentidade creditoprepago cartaocliente entidadeintegracao operacao".split(" ")) {
            sql("DELETE FROM " + t);
        }
        sql("INSERT INTO entidade (id, codigo, nome, tipoEntidade, inativo) VALUES (4001, 'C1', 'Ana S', 0, FALSE),"
                + " (4002, 'C2', 'Bia S', 0, TRUE), (4003, 'E1', 'Caio', 1, FALSE), (4004, 'E2', 'Davi', 1, TRUE)",
                "UPDATE entidade SET cnpjCpf = '123.456.789-09', telefone = '48', inscricaoEstadual = '77' WHERE id = 4001",
                "INSERT INTO documentoreceber (id, idEntidade, valor, saldo) VALUES (4001, 4001, 100, 60), (4002, 4001, 50, 0)",
                "INSERT INTO limitecreditoentidade (id, idEntidade, limite) VALUES (4001, 4001, 500)",
                "INSERT INTO creditoprepago (id, idEntidade, valor) VALUES (4001, 4001, 100), (4002, 4001, -30)",
                "INSERT INTO cartaocliente (id, idEntidade, numero) VALUES (4001, 4001, '9911')",
                "INSERT INTO entidadeintegracao (id, idEntidade, tipoIntegracao, idIntegracao) VALUES (4001, 4001, 1, 'x7')",
                "INSERT INTO operacao (id, idCliente, data, pontosFidelidade, pontosResgatados) VALUES"
                + " (4001, 4001, CURRENT_DATE - 1, 10, 3), (4002, 4001, CURRENT_DATE + 1, 50, 0)");
    }

    /** Posts with the terminal's session; ' stands for a double quote both ways. */
    private String enviar(int status, String url, String json) throws Exception {
        String corpo = ("{'sessao':{'idFilial':4000,'codigoFilial':'1','idUsuario':4000}" + json + "}").replace('\'', '"');
        return mvc.perform(post("/pdv/entidade/" + url).contentType(MediaType.APPLICATION_JSON).content(corpo))
                .andExpect(status().is(status)).andReturn().getResponse().getContentAsString().replace('"', '\'');
    }

    private void ok(String url, String json, String trecho) throws Exception {
        assertTrue(enviar(200, url, json).contains(trecho));
    }

    @Test
    void buscaClientesEEntidades() throws Exception {
        ok("cliente", ",'codigo':'C1','critica':true", "Ana S");
        assertTrue(enviar(400, "cliente", ",'codigo':'C2','critica':true").contains("inativo"));
        assertTrue(enviar(200, "clientesresumido", ",'pesquisa':'s','validaInativo':true").matches("\\[\\{'id':4001[^}]*}]"));
        ok("buscarentidadetelefone", ",'telefone':'48'", "'id':4001");
        ok("buscarentidadecpf", ",'cpf':'12345678909','tipo':'CLIENTE'", "'id':4001");
        ok("buscarentidadeporid", ",'id':4003", "Caio");
        ok("buscarentidadeporidintegracao", ",'tipoIntegracao':1,'id':'x7'", "'id':4001");
        assertTrue(enviar(200, "buscarentregadores", "").matches("\\[\\{'id':4003[^}]*}]"));
    }

    @Test
    void dinheiroDoCliente() throws Exception {
        ok("clientedivida", ",'codigo':'C1'", "'documentosReceber':[{'id':4001,");
        ok("limitecredito", ",'idCliente':4001,'idFormaPagamento':3", "'disponivel':440.00");
        assertEquals("70.00", enviar(200, "saldopreopago", ",'codigo':'C1'"));
        assertEquals("7.00", enviar(200, "pontoscartaofidelidade", ",'codigo':'C1'"));
        assertTrue(enviar(200, "listadocumentoreceber", ",'idCliente':4001").matches("\\[\\{'id':4001[^}]*}]"));
        ok("listacartaocliente", ",'id':4001", "9911");
    }

    @Test
    void gravaCliente() throws Exception {
        String nova = ",'validarDocumentoDuplicado':true,'entidade':{'codigo':'N','cnpjCpf':'";
        assertTrue(enviar(400, "gravarentidade", nova + "12345678909'}").contains("C1 - Ana S"));
        ok("gravarentidade", nova + "1'}", "'tipoEntidade':'CLIENTE'");
        assertEquals("true", enviar(200, "inscricaoestadualcadastrada", ",'ie':'77'"));
        enviar(200, "cadastrarsenha", ",'idCliente':4001,'senha':'12'");
        assertEquals("12", jdbc.queryForObject("SELECT senhaCompra FROM entidade WHERE id = 4001", String.class));
    }
}
