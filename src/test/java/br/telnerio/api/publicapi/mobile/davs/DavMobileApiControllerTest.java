/*
 * Drives the public sales and purchase endpoints through MockMvc against a database that seed()
 * rebuilds before every test, then checks the JSON answers and the rows written. Each request goes
 * through ler, which adds the user and branch headers, turns single quotes into double quotes and
 * joins the requested JsonPath values into one string. That lets a single assertEquals cover
 * several answers. The it and dav helpers build request bodies, and KIT turns an item into a kit
 * item by prefixing its opening brace.
 */
package br.telnerio.api.publicapi.mobile.davs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import br.telnerio.api.BaseTest;
import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The public API (/public-api/v1) as user U of branch 11001: sales documents, purchase requisitions and user info. */
class DavMobileApiControllerTest extends BaseTest {

    /**
     * KIT ends in a comma so that replace("{", KIT) puts tipoKit ahead of the item's own fields.
     */
    static final String PV = "/public-api/v1/prevendas", PD = "/public-api/v1/pedidos", KIT = "{'tipoKit':1,";

    @BeforeEach
    void seed() {
        // Clears every table that the tests read or fill, so rows left by other tests cannot
        // change a price, a count or a generated code.
        for (String tabela : ("usuario filial propriedade produto formacaoprecoproduto promocao condicaopagamento embalagem entidade"
                + " limitecreditoentidade kit dav davitem requisicaocompra preferenciausuario perfilfilial permissao localestoque").split(" ")) {
            sql("DELETE FROM " + tabela);
        }
        // One davitem at price 95 on a DAV whose client is C1 is what a1 expects to get back as
        // precoUltimaVendaProduto.
        sql("INSERT INTO usuario (id, codigo, idPerfil) VALUES (11001, 'U', 11001), (11002, 'U2', 0)",
                "INSERT INTO filial (id, codigo) VALUES (11001, 'F'), (11002, 'F2')",
                "INSERT INTO propriedade (id, idFilial, idPropriedade, valor) VALUES (11001, 11001, 1000030, '500')",
                "INSERT INTO produto (id, codigo, preco, custo, precoMinimoVenda, kit) VALUES (11001, 'P1', 60, 50, 0, 0),"
                        + " (11002, 'P2', 40, 0, 0, 0), (11003, 'P3', 20, 0, 12, 0), (11004, 'K', 90, 0, 0, 1)",
                "INSERT INTO formacaoprecoproduto (id, idProduto, idPautaPreco, preco) VALUES (11001, 11001, 11001, 80)",
                "INSERT INTO promocao (id, idProduto, preco, dataInicio, dataFim) VALUES (11001, 11003, 15, '2000-01-01', '2999-01-01')",
                "INSERT INTO condicaopagamento (id, codigo, acrescimo) VALUES (11001, 'CP', 10)",
                "INSERT INTO embalagem (id, idProduto, tipoEmbalagem, quantidade) VALUES (11001, 11001, 0, 1), (11002, 11001, 2, 6)",
                "INSERT INTO entidade (id, codigo, nome) VALUES (11001, 'C1', 'Ana'), (11002, 'C2', 'Bia')",
                "INSERT INTO limitecreditoentidade (id, idEntidade, limite) VALUES (11001, 11001, 100)",
                "INSERT INTO kit (id, idProdutoKit, idproduto) VALUES (11001, 11004, 11001), (11002, 11004, 11002)",
                "INSERT INTO dav (id, tipodocumento, status, idCliente) VALUES (11001, 3, 1, 11001), (11002, 3, 2, NULL), (11003, 3, 3, NULL),"
                        + " (11004, 3, 4, NULL)",
                "INSERT INTO davitem (id, idDav, idproduto, preco) VALUES (11001, 11001, 11001, 95)");
    }

    /** The answer's values at the JSON paths, each followed by a space; ' stands for " in the body. */
    String ler(MockHttpServletRequestBuilder pedido, String json, String... caminhos) throws Exception {
        // The "usuario" and "filial" headers name seeded user U and branch 11001; an unknown value
        // would get a 401 with no JSON body, and JsonPath would then fail.
        String resposta = mvc.perform(pedido.header("usuario", "U").header("filial", "11001").contentType("application/json")
                .content(json.replace('\'', '"'))).andReturn().getResponse().getContentAsString(), valores = "";
        for (String caminho : caminhos) {
            // A number read back as a double prints as "88.0" and an array prints as JSON such as
            // "[11001,11002]", which is why the expected strings look like that.
            valores += JsonPath.read(resposta, caminho) + " ";
        }
        return valores;
    }

    /**
     * quantidade is fixed at 1, so preco, precoOriginal and total are equal and the sum of item
     * totals is easy to match against valor.
     */
    static String it(long produto, int preco) {
        return "{'idproduto':" + produto + ",'quantidade':1,'preco':" + preco + ",'precoOriginal':" + preco + ",'total':" + preco + "}";
    }

    static String dav(int valor, String extra, String... itens) {
        return "{'valor':" + valor + extra + ",'itens':[" + String.join(",", itens) + "]}";
    }

    @Test
    void a1FiltroPrompt() throws Exception {
        // Expects 88 = pauta price 80 plus the 10 of CP, and with only the product code the plain
        // product price 60.
        assertEquals("88.0 95.0 [11001,11002] 60.0 ", ler(get(PD + "/filtro-prompt?codProduto=P1&codCliente=C1&codCondicaoPgmto=CP&pauta=11001&tiposEmbalagem=VENDA"),
                "", "$.item.preco", "$.item.precoUltimaVendaProduto", "$.embalagens[*].id")
                + ler(get(PD + "/filtro-prompt?codProduto=P1"), "", "$.item.preco"));
    }

    @Test
    void a2BuscarPrecoProduto() throws Exception {
        String url = PD + "/buscar-preco-produto";
        // P3's promotion price 15 replaces its price 20, which is still reported as precoOriginal.
        // P1 in package 11002 with quantity 6 gives 80 × 6 = 480.
        assertEquals("15.0 20.0 12.0 480.0 ", ler(post(url), "{'item':{'idProduto':11003}}", "$.item.preco", "$.item.precoOriginal", "$.item.precoMinimoVenda")
                + ler(post(url), "{'item':{'idProduto':11001,'pautaPreco':11001,'idEmbalagem':11002}}", "$.item.preco"));
    }

    @Test
    void a3RecalcularValorItens() throws Exception {
        String corpo = "{'codCondicaoPagto':'CP','pedidoCompra':%s,'itens':[{'id':11001,'pauta':11001}]}";
        // The same item gives 88 (80 plus 10%) as a sale and 55 when pedidoCompra is true, which
        // matches the cost 50 plus 10%.
        assertEquals("88.0 55.0 ", ler(post(PD + "/recalcular-valor-itens"), corpo.formatted(false), "$[0].item.preco")
                + ler(post(PD + "/recalcular-valor-itens"), corpo.formatted(true), "$[0].item.preco"));
    }

    @Test
    void a4GravarDocumento() throws Exception {
        // A subtotal discount of 10 over three items of 100 splits 3.34/3.33/3.33, so the leftover
        // cent lands on the first item.
        assertEquals("[3.34,3.33,3.33] ", ler(post(PV), dav(290, ",'descontoSubTotal':10,'codigoCliente':'C2'", it(11001, 100), it(11002, 100), it(11003, 100)),
                "$.itens[*].descontoSubTotal"));
        // Every seeded DAV has tipodocumento 3, so the one just posted is the only row found;
        // queryForObject throws if there are none or several.
        Long id = jdbc.queryForObject("SELECT id FROM dav WHERE tipodocumento = 1", Long.class);
        // The kit of 90 is spread over its components of 60 and 40; the old items are deleted.
        String velhos = jdbc.queryForObject("SELECT LISTAGG('{''id'':' || id || '}', ',') FROM davitem WHERE idDav = ?", String.class, id);
        // Kit K at 90 is split by component price: 90 × 60/100 = 54 and 90 × 40/100 = 36.
        assertEquals("[90.0,54.0,36.0] ", ler(put(PV + "/" + id), dav(90, ",'descontoSubTotal':0,'itensExcluidos':[" + velhos + "]", it(11004, 90).replace("{", KIT)),
                "$.itens[*].total"));
        // The count of 3 is the kit line plus its two components. The filial comes from the
        // header, and nomeCliente is Bia from the C2 sent in the post.
        assertEquals("1 1 PRE-VENDA 11001 Bia 3", jdbc.queryForObject("SELECT CONCAT_WS(' ', codigo, status, tituloDav, idFilial, nomeCliente,"
                + " (SELECT COUNT(*) FROM davitem WHERE idDav = d.id)) FROM dav d WHERE data = CURRENT_DATE AND id = ?", String.class, id));
    }

    @Test
    void erros() throws Exception {
        String ok = dav(60, "", it(11001, 60));
        // Each row holds the expected code, the path and the body. Rows with PV are posted as new
        // documents, and the others are PUTs on seeded DAVs 11002–11004, whose status values are
        // 2, 3 and 4.
        String[][] casos = {{"API58", PV, "{'valor':0}"}, {"API59", PV, dav(50, "", it(11001, 60))},
                {"API60", PV, dav(120, "", it(11004, 120).replace("{", KIT))}, {"API61", PV, dav(120, ",'codigoCliente':'C1'", it(11001, 120))},
                {"API64", PD + "/11002", ok}, {"API84", PD + "/11003", ok},
                {"API65", PD + "/11004", ok}, {"API66", PV, dav(600, "", it(11001, 600))},
                {"API67", PV, dav(0, ",'descontoSubTotal':5", it(11001, 10), it(11002, 9).replace("{", "{'desconto':-100,"))}};
        for (String[] caso : casos) {
            // Only $.codigo is read, so each case passes on the error code alone, whatever the
            // message says.
            assertEquals(caso[0] + " ", ler(caso[1].equals(PV) ? post(PV) : put(caso[1]), caso[2], "$.codigo"));
        }
        assertEquals("API57 ", ler(get(PV + "/filtro-prompt?codProduto=K"), "", "$.codigo"));
    }

    @Test
    void requisicaoDeCompra() throws Exception {
        sql("INSERT INTO requisicaocompra (id, codigo, idFilial) VALUES (11001, '7', 11001)");
        String requisicao = "/public-api/v1/requisicao-compra/";
        // Seeded requisition '7' makes the next code "8".
        assertEquals("true 8 ", ler(get(requisicao + "valida-item-requisicao?codigoProduto=P1"), "", "$")
                + ler(post(requisicao + "create"), "{'idFilial':5,'itens':[{'produto':'P1'}]}", "$"));
        // With branch, user and product all 11001, idFilial + idUsuario − idProduto is 11001 only
        // if the session branch was stored and not the idFilial 5 from the body.
        assertEquals(11001L, jdbc.queryForObject("SELECT idFilial + idUsuario - idProduto FROM requisicaocompra r JOIN requisicaocompraitem i"
                + " ON i.idRequisicaoCompra = r.id WHERE codigo = '8'", Long.class));
    }

    @Test
    void dadosEListaDeUsuarios() throws Exception {
        sql("INSERT INTO perfilfilial (id, idPerfil, idFilial) VALUES (11001, 11001, 11002)",
                "INSERT INTO permissao (id, idPerfil, idPrograma, permissao) VALUES (11001, 11001, 2, 0), (11002, 11001, 307, 2), (11003, 11001, 5, 2)",
                "INSERT INTO preferenciausuario (id, idUsuario, mostrarConsultaVendasMobile) VALUES (11001, 11001, TRUE)",
                "INSERT INTO localestoque (id, codigo) VALUES (11001, 'L1')");
        // F2 comes only from perfilfilial linking profile 11001 to branch 11002, since the user's
        // own branch F is not expected in the list.
        assertEquals("[\"F2\"] [\"37\",\"91\",\"2\",\"307\",\"307000000\",\"CONSULTA_VENDAS\"] [false,false,true,false,false,false] [\"L1\"] 1.0.0 ",
                ler(get("/public-api/v1/user-info/buscar-dados-usuario"), "", "$.filiais[*].codigo", "$.permissoes[*].codigo",
                        "$.permissoes[*].desabilitaMenu", "$.locaisEstoque[*].codigo", "$.versao"));
        // Lists both seeded users, including U2, whose profile 0 has no rows.
        assertEquals("[\"U\",\"U2\"] ", ler(get("/public-api/v1/user-info/buscar-lista-usuario"), "", "$[*].codigo"));
    }
}
