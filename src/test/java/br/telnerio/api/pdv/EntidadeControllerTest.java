package br.telnerio.api.pdv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import br.telnerio.api.BaseTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

class EntidadeControllerTest extends BaseTest {

    @BeforeEach
    void semear() {
        for (String tabela : "entidade documentoreceber limitecreditoentidade creditoprepago cartaocliente entidadeintegracao operacao".split(" ")) {
            sql("DELETE FROM " + tabela);
        }
        sql("INSERT INTO entidade (id, codigo, nome, tipoEntidade, cnpjCpf, telefone, inscricaoEstadual) VALUES"
                + " (4001, 'C1', 'Ana', 0, '123.456.789-09', '48', '77'), (4003, 'E1', 'Caio', 1, NULL, NULL, NULL)",
                "INSERT INTO documentoreceber (id, idEntidade, valor, saldo) VALUES (4001, 4001, 100, 60)",
                "INSERT INTO limitecreditoentidade (id, idEntidade, limite) VALUES (4001, 4001, 500)",
                "INSERT INTO creditoprepago (id, idEntidade, valor) VALUES (4001, 4001, 100), (4002, 4001, -30)",
                "INSERT INTO cartaocliente (id, idEntidade, numero) VALUES (4001, 4001, '9911')",
                "INSERT INTO entidadeintegracao (id, idEntidade, tipoIntegracao, idIntegracao) VALUES (4001, 4001, 1, 'x7')",
                "INSERT INTO operacao (id, idCliente, data, pontosFidelidade, pontosResgatados) VALUES (4001, 4001, CURRENT_DATE, 10, 3)");
    }

    /** Posts with the terminal's session; ' stands for a double quote both ways. */
    private String enviar(String url, String json) throws Exception {
        return mvc.perform(post("/pdv/entidade/" + url).contentType(MediaType.APPLICATION_JSON).content(("{'sessao':{'idFilial':4000}" + json + "}")
                .replace('\'', '"'))).andReturn().getResponse().getContentAsString().replace('"', '\'');
    }

    private void ok(String url, String json, String trecho) throws Exception {
        assertTrue(enviar(url, json).contains(trecho));
    }

    @Test
    void buscaClientesEEntidades() throws Exception {
        ok("cliente", ",'codigo':'C1'", "Ana");
        ok("clientesresumido", ",'pesquisa':'an'", "[{'id':4001,");
        ok("buscarentidadetelefone", ",'telefone':'48'", "'id':4001");
        ok("buscarentidadecpf", ",'cpf':'12345678909','tipo':'CLIENTE'", "'id':4001");
        ok("buscarentidadeporid", ",'id':4003", "Caio");
        ok("buscarentidadeporidintegracao", ",'tipoIntegracao':1,'id':'x7'", "'id':4001");
        ok("buscarentregadores", "", "[{'id':4003,");
    }

    @Test
    void dinheiroDoCliente() throws Exception {
        ok("clientedivida", ",'codigo':'C1'", "'documentosReceber':[{'id':4001,");
        ok("limitecredito", ",'idCliente':4001,'idFormaPagamento':3", "'disponivel':440.00");
        assertEquals("70.00", enviar("saldopreopago", ",'codigo':'C1'"));
        assertEquals("7.00", enviar("pontoscartaofidelidade", ",'codigo':'C1'"));
        ok("listadocumentoreceber", ",'idCliente':4001", "[{'id':4001,");
        ok("listacartaocliente", ",'id':4001", "9911");
    }

    @Test
    void gravaCliente() throws Exception {
        String nova = ",'validarDocumentoDuplicado':true,'entidade':{'codigo':'N','cnpjCpf':'";
        ok("gravarentidade", nova + "12345678909'}", "C1 - Ana");
        ok("gravarentidade", nova + "1'}", "'tipoEntidade':'CLIENTE'");
        assertEquals("true", enviar("inscricaoestadualcadastrada", ",'ie':'77'"));
        enviar("cadastrarsenha", ",'idCliente':4001,'senha':'12'");
        assertEquals("12", jdbc.queryForObject("SELECT senhaCompra FROM entidade WHERE id = 4001", String.class));
    }
}
