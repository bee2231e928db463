package br.telnerio.api.publicapi.mobile.davs;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import br.telnerio.api.BaseTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class DavMobileApiControllerTest extends BaseTest {

    static final String PV = "/public-api/v1/prevendas", PD = "/public-api/v1/pedidos", KIT = "{'tipoKit':1,";

    @BeforeEach
    void seed() {
        for (String t : ("usuario filial propriedade produto formacaoprecoproduto promocao condicaopagamento embalagem entidade"
                + " limitecreditoentidade kit dav davitem").split(" ")) {
            sql("DELETE FROM " + t);
        }
        sql("INSERT INTO usuario (id, codigo) VALUES (11001, 'U')", "INSERT INTO filial (id, codigo) VALUES (11001, 'F')",
                "INSERT INTO propriedade (id, idFilial, idPropriedade, valor) VALUES (11001, 11001, 1000030, '500')",
                "INSERT INTO produto (id, codigo, preco, custo, precoMinimoVenda, kit) VALUES (11001, 'P1', 60, 50, 0, 0),"
                        + " (11002, 'P2', 40, 0, 0, 0), (11003, 'P3', 20, 0, 12, 0), (11004, 'K', 90, 0, 0, 1)",
                "INSERT INTO formacaoprecoproduto (id, idProduto, idPautaPreco, preco) VALUES (11001, 11001, 11001, 80)",
                "INSERT INTO promocao (id, idProduto, preco, dataInicio, dataFim) VALUES (11001, 11003, 15, '2000-01-01', '2999-01-01')",
                "INSERT INTO condicaopagamento (id, codigo, acrescimo) VALUES (11001, 'CP', 10)",
                "INSERT INTO embalagem (id, idProduto, tipoEmbalagem, quantidade) VALUES (11001, 11001, 0, 1), (11002, 11001, 2, 6)",
                "INSERT INTO entidade (id, codigo, nome) VALUES (11001, 'C1', 'Ana'), (11002, 'C2', 'Bia')",
                "INSERT INTO limitecreditoentidade (id, idEntidade, limite) VALUES (11001, 11001, 100)",
                "INSERT INTO kit (id, idProdutoKit, idproduto, quantidade) VALUES (11001, 11004, 11001, 1), (11002, 11004, 11002, 1)",
                "INSERT INTO dav (id, tipodocumento, status, idCliente) VALUES (11001, 3, 1, 11001), (11002, 3, 2, NULL), (11003, 3, 3, NULL),"
                        + " (11004, 3, 4, NULL)",
                "INSERT INTO davitem (id, idDav, idproduto, preco) VALUES (11001, 11001, 11001, 95)");
    }

    ResultActions req(MockHttpServletRequestBuilder pedido, String json) throws Exception {
        return mvc.perform(pedido.header("usuario", "U").header("filial", "11001").contentType("application/json").content(json.replace('\'', '"')));
    }

    static String it(long produto, int preco) {
        return "{'idproduto':" + produto + ",'quantidade':1,'preco':" + preco + ",'precoOriginal':" + preco + ",'total':" + preco + "}";
    }

    static String dav(int valor, String extra, String... itens) {
        return "{'valor':" + valor + extra + ",'itens':[" + String.join(",", itens) + "]}";
    }

    @Test
    void a1FiltroPrompt() throws Exception {
        req(get(PD + "/filtro-prompt?codProduto=P1&codCliente=C1&codCondicaoPgmto=CP&pauta=11001&tiposEmbalagem=VENDA"), "")
                .andExpect(jsonPath("$.item.preco").value(88.0)).andExpect(jsonPath("$.item.precoUltimaVendaProduto").value(95.0))
                .andExpect(jsonPath("$.embalagens[*].id", contains(11001, 11002)));
        req(get(PD + "/filtro-prompt?codProduto=P1"), "").andExpect(jsonPath("$.embalagens[*].id", contains(11001)));
    }

    @Test
    void a2BuscarPrecoProduto() throws Exception {
        req(post(PD + "/buscar-preco-produto"), "{'item':{'idProduto':11003}}").andExpect(jsonPath("$.item.preco").value(15.0))
                .andExpect(jsonPath("$.item.precoOriginal").value(20.0)).andExpect(jsonPath("$.item.precoMinimoVenda").value(12.0));
        req(post(PD + "/buscar-preco-produto"), "{'item':{'idProduto':11001,'pautaPreco':11001,'idEmbalagem':11002}}")
                .andExpect(jsonPath("$.item.preco").value(480.0));
    }

    @Test
    void a3RecalcularValorItens() throws Exception {
        String corpo = "{'codCondicaoPagto':'CP','pedidoCompra':%s,'itens':[{'id':11001,'pauta':11001}]}";
        req(post(PD + "/recalcular-valor-itens"), corpo.formatted(false)).andExpect(jsonPath("$[0].item.preco").value(88.0));
        req(post(PD + "/recalcular-valor-itens"), corpo.formatted(true)).andExpect(jsonPath("$[0].item.preco").value(55.0));
    }

    @Test
    void a4GravarDocumento() throws Exception {
        req(post(PV), dav(290, ",'descontoSubTotal':10,'codigoCliente':'C2'", it(11001, 100), it(11002, 100), it(11003, 100)))
                .andExpect(jsonPath("$.itens[*].descontoSubTotal", contains(3.34, 3.33, 3.33)));
        Long id = jdbc.queryForObject("SELECT id FROM dav WHERE tipodocumento = 1", Long.class);
        // The kit of 90 is spread over its components of 60 and 40; the old items are deleted.
        String velhos = jdbc.queryForObject("SELECT LISTAGG('{''id'':' || id || '}', ',') FROM davitem WHERE idDav = ?", String.class, id);
        req(put(PV + "/" + id), dav(90, ",'descontoSubTotal':0,'itensExcluidos':[" + velhos + "]", it(11004, 90).replace("{", KIT)))
                .andExpect(jsonPath("$.itens[*].total", contains(90.0, 54.0, 36.0)));
        assertEquals("1 1 PRE-VENDA 11001 Bia 3", jdbc.queryForObject("SELECT CONCAT_WS(' ', codigo, status, tituloDav, idFilial, nomeCliente,"
                + " (SELECT COUNT(*) FROM davitem WHERE idDav = d.id)) FROM dav d WHERE data = CURRENT_DATE AND id = ?", String.class, id));
    }

    @Test
    void erros() throws Exception {
        String ok = dav(60, "", it(11001, 60));
        String[][] casos = {{"API58", PV, "{'valor':0}"}, {"API59", PV, dav(50, "", it(11001, 60))},
                {"API60", PV, dav(120, "", it(11004, 120).replace("{", KIT))}, {"API61", PV, dav(120, ",'codigoCliente':'C1'", it(11001, 120))},
                {"API64", PD + "/11002", ok}, {"API84", PD + "/11003", ok},
                {"API65", PD + "/11004", ok}, {"API66", PV, dav(600, "", it(11001, 600))},
                {"API67", PV, dav(0, ",'descontoSubTotal':5", it(11001, 10), it(11002, 9).replace("{", "{'desconto':-100,"))}};
        for (String[] c : casos) {
            req(c[1].equals(PV) ? post(PV) : put(c[1]), c[2]).andExpect(jsonPath("$.codigo").value(c[0]));
        }
        req(get(PV + "/filtro-prompt?codProduto=K"), "").andExpect(jsonPath("$.codigo").value("API57"));
    }
}
