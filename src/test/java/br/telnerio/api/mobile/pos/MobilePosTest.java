/*
 * Setup empties every table the tests write. It then seeds branch 8000, supervisor user G with
 * password s, and devices A, B and D. It also seeds products P (8000, price 10, print point K) and
 * S (8001, price 5), with P as a kit of two S, and account h numbered 2 holding 2 S and 1 P. Each
 * m test joins several calls into one space-separated answer, with contar appending row counts,
 * and compares it whole. The v tests compare values read off the service's returned objects.
 */
package br.telnerio.api.mobile.pos;

import static br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import br.telnerio.api.BaseTest;
import br.telnerio.api.mobile.vendas.MobileProdutoService;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;
import br.telnerio.stub.sefaz.ServidorSefaz;
import com.jayway.jsonpath.JsonPath;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.BindException;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

/** The mobile devices: the restaurant's POS (/mobile/pos, device A on account h) and the sales product facade (MobileProdutoService, device D). */
class MobilePosTest extends BaseTest {

    @Autowired
    MobileProdutoService vendas;

    @BeforeEach
    void semear() {
        for (String tabela : ("entidade administradoracartao filial usuario dispositivo produto propriedade contacliente contaclienteitem ordemproducao printrequest operacao operacaoitem posintegrado"
                + " kit pontoimpressao produtoean pautapreco formacaoprecoproduto promocao saldoestoque lote variacao familiaproduto hierarquiagrupoproduto unidademedida"
                + " produtoimagem").split(" "))
            sql("DELETE FROM " + tabela);
        // Device D is seeded twice with different tipoSessao values; B is a second POS device that
        // contends with A for the account's lock.
        sql("INSERT INTO filial (id, codigo, idEmpresa, cnpj, codigoUf) VALUES (8000, 'F', 8000, '11222333000181', 35), (8001, 'G', 8001, NULL, NULL);"
                + "INSERT INTO usuario (id, codigo, senha, supervisor) VALUES (8000, 'G', 's', TRUE); INSERT INTO pontoimpressao VALUES (8000, 'K');"
                + "INSERT INTO dispositivo (deviceID, idUsuario, idFilial, tipoSessao) VALUES ('A', 8000, 8000, 2), ('B', 8000, 8000, 2), ('D', 8000, 8000, 0), ('D', 8000, 8000, 1);"
                + "INSERT INTO produto (id, codigo, nome, tipo, preco, idPontoImpressao) VALUES (8000, 'P', 'P', 'P', 10, 8000), (8001, 'S', 'S', 'S', 5, NULL);"
                + "INSERT INTO contacliente (id, hash, idFilial, numero) VALUES (8000, 'h', 8000, 2); INSERT INTO kit (id, idProdutoKit, idproduto, quantidade) VALUES (8000, 8000, 8001, 2);"
                + "INSERT INTO propriedade (idFilial, idPropriedade, valor) VALUES (8000, 900, '10'), (8000, 901, '3'); INSERT INTO posintegrado (id, idFilial) VALUES (8000, 8000);"
                + "INSERT INTO contaclienteitem (id, idContaCliente, idProduto, quantidade, preco, total) VALUES (8000, 8000, 8001, 2, 5, 10), (8001, 8000, 8000, 1, 10, 10)");
    }

    /** Calls "url [fields] [$path]|..." (conta/url if no /) as device A on account h. */
    String chamar(String chamadas) throws Exception {
        // Calls are split on spaces, so a field list cannot contain one. The first token is the
        // url, given a conta/ prefix unless it has a slash. A second token not starting with $ is
        // added to the body after deviceID and hash. A last token starting with $ is a JsonPath
        // into the answer; otherwise the raw answer is used. E.g. "list_mesa 'deviceID':'B'
        // $[1].travada" posts to /mobile/pos/conta/list_mesa.
        String respostas = "";
        for (String chamada : chamadas.split("\\|")) {
            String[] partes = chamada.split(" ");
            // With one token caminho is the url, and with fields but no path it is the fields;
            // neither starts with $, so the whole answer is kept.
            String caminho = partes[partes.length - 1], resposta = mvc.perform(post("/mobile/pos/" + (partes[0].contains("/") ? "" : "conta/") + partes[0])
                    .contentType(MediaType.APPLICATION_JSON).content(("{'deviceID':'A','hash':'h'" + (partes.length > 1 && partes[1].charAt(0) != '$'
                    ? "," + partes[1] : "") + "}").replace('\'', '"'))).andReturn().getResponse().getContentAsString();
            // Every answer is followed by a space, so an empty answer shows up as a double space.
            respostas += (caminho.charAt(0) == '$' ? JsonPath.read(resposta, caminho) : resposta) + " ";
        }
        return respostas;
    }

    String contar(String where) {
        // Followed by a space to line up with chamar's answers.
        return jdbc.queryForObject("SELECT COUNT(*) FROM " + where, Integer.class) + " ";
    }

    @Test
    void m1Login() throws Exception {
        String login = " 'deviceID':'N','usuario':'G','idFilial':8000,'senha':'", autenticacao = "autenticacao/";
        // The leading space in login makes it the second token. The answers map in order to: G's
        // id, the supervisor check, pos-integrado code MOB03, the log call, MOB02 for wrong
        // password x, MOB01 for unknown device X, and one logged message.
        assertEquals("8000 true MOB03 true MOB02 MOB01 1 ", chamar(autenticacao + "realizar_login" + login + "s' $.idUsuario|" + autenticacao + "validar_supervisor"
                + login + "s'|" + autenticacao + "read/pos-integrado 'id':8000 $.codigo|logger/log 'mensagem':'oi'|" + autenticacao + "realizar_login" + login
                + "x' $.codigo|garcom/list 'deviceID':'X' $.codigo") + contar("logmobile WHERE mensagem = 'oi'"));
        mvc.perform(get("/mobile/pos/download/versao")).andExpect(jsonPath("$.versao").value("1.0.0"));
        mvc.perform(get("/mobile/pos/isalive")).andExpect(jsonPath("$").value(true));
    }

    @Test
    void m2Carga() throws Exception {
        sql("INSERT INTO entidade (id, codigo, nome) VALUES (8000, 'C', 'Cli')", "INSERT INTO pautapreco VALUES (8000, 'V', 'V')",
                "INSERT INTO administradoracartao VALUES (8000, 'Visa')");
        // Urls with a slash skip the conta/ prefix. saldo_estoque overrides the hash with x, and
        // S, which has no saldoestoque row, is expected at -2.0000.
        assertEquals("2 K 8001 10.0000 -2.0000 G Cli V Visa ", chamar("buscar_dados_importacao 'pagina':0,'limite':9 $.produtos.length()|ponto_impressao/list $[0].nome"
                + "|produto/kit/list 'idProduto':8000 $[0].idProduto|produto/preco 'idProduto':8000|produto/saldo_estoque 'idProduto':8001,'hash':'x'|garcom/list $[0].codigo"
                + "|clientes/list $[0].nome|pauta/list $[0].nome|conta/operadorascartao/list $[0].nome"));
    }

    @Test
    void m3Contas() throws Exception {
        // A new account n (number 3) gets 2 P at 10, a total of 20.0, and $..hash collects one
        // hash per table, null included. The 2.0 fee and 20.0 total are account h's. The counts
        // check the quantity-2 production order, one cancelled item and one account with status 2.
        assertEquals("20.0 [null,\"h\",\"n\"] 2.0 20.0 true true 1 1 1 ", chamar("atualizar_conta_servidor 'hash':'n','numero':3,'itens':[{'idProduto':8000,'quantidade':2,'preco':10}]"
                + " $.conta.itens[0].total|list_mesa $..hash|buscar_conta_com_taxas $.taxaServico|consultarcontas/read 'parametrosConsultaConta':{'idFilial':8000,"
                + "'dataInicial':'2000-01-01','dataFinal':'2100-01-01'} $[0].total|cancelar_item 'idsList':[8000]|cancelar") + contar("ordemproducao WHERE quantidade = 2")
                + contar("contaclienteitem WHERE cancelado") + contar("contacliente WHERE status = 2"));
    }

    @Test
    void m4Travas() throws Exception {
        String outro = " 'deviceID':'B'";
        // Once A locks the account, B can neither lock it, find it unlocked nor cancel it (MOB05),
        // and B sees table 1 locked. destravar_estacao answers with an empty body, after which B's
        // lock succeeds.
        assertEquals("true false false MOB05 true  true ", chamar("travar_conta|travar_conta" + outro + "|validar_conta_destravada" + outro + "|cancelar" + outro
                + " $.codigo|list_mesa" + outro + " $[1].travada|destravar_estacao|travar_conta" + outro));
    }

    @Test
    void m5Impressao() throws Exception {
        // $[-1] takes the last line of the ticket and of the check; in the LIKE pattern, _ matches
        // any one character.
        assertEquals("true true 2 x S Total 22.00 true 2 ", chamar("reimprimir 'idsList':[8001]|atualizar_itens_impressos 'idsList':[8001]|buscar_ticket $[-1]|buscar_conferencia $[-1]"
                + "|emitir_conferencia 'idPontoImpressao':8000") + contar("printrequest WHERE idPontoImpressao = 8000 AND (conteudo LIKE 'Mesa 2_1 x P' OR conteudo LIKE '%Total 22.00')"));
    }

    @Test
    void m6Producao() throws Exception {
        // Adds 1 P to account h, which opens one production order; the update then gives that
        // order a known id and marks it done.
        chamar("atualizar_conta_servidor 'itens':[{'idProduto':8000,'quantidade':1,'preco':10}]");
        sql("UPDATE ordemproducao SET id = 8000, concluida = TRUE");
        String concluidas = "|conta/ordemproducao/concluida $.length()";
        // One finished order is listed before entregar_itens and none after.
        assertEquals("8000 1 true 0 ", chamar("ordem_producao $[0].idProduto" + concluidas + "|conta/ordemproducao/entregar_itens 'idsList':[8000]" + concluidas));
    }

    @Test
    void m7Nfce() throws Exception {
        try {
            // SEFAZ stub on port 18077, the same port PdvControllerTest starts it on.
            ServidorSefaz.iniciar(18077);
        } catch (BindException e) { // another test class runs it
        }
        // Positions 21–22 of the 44-digit access key hold the document model, 65 for NFC-e. The
        // counts check the NFC-e operation of 20, its two items, and account h left with status 1.
        assertEquals("100 NFCE 1 2 1 ", chamar("transmitir_nfce $.nfce.status|buscar_ultima_transmitida $.tipo") + contar("operacao WHERE SUBSTR(chaveNfe, 21, 2) = '65'"
                + " AND valor = 20") + contar("operacaoitem") + contar("contacliente WHERE status = 1"));
    }

    RequestIdList pedido(Long... ids) {
        // Requests page 0 with limit 10 as device D; with no ids the list is empty.
        var pedido = new RequestIdList();
        pedido.setDeviceID("D");
        pedido.setPagina(0);
        pedido.setLimite(10);
        pedido.setIdsList(List.of(ids));
        return pedido;
    }

    @Test
    void v1Produtos() throws Exception {
        sql("INSERT INTO produtoean VALUES (8000, 8000, '789')", "INSERT INTO pautapreco (id, codigo) VALUES (8000, 'PP')",
                "INSERT INTO formacaoprecoproduto (idProduto, idPautaPreco, preco) VALUES (8000, 8000, 4.5)");
        // VENDAS is expected to list both products, with P's company 8000, its EAN, its price list
        // and price 4.5000; PDV lists only one product.
        var produtos = vendas.getProdutosList(pedido(), VENDAS);
        var produto = produtos.get(0);
        assertEquals("2 8000 789 [8000] 4.5000", produtos.size() + " " + produto.getIdEmpresa() + " " + produto.getCodigosBarra().get(0).getEan() + " "
                + produto.getPautaPrecoList() + " " + produto.getPrecosRP().get(0).getPreco());
        assertEquals(1, vendas.getProdutosList(pedido(), PDV).size());
        // P's component S shows the same -2.0000 stock as on the POS side.
        assertEquals("-2.0000", vendas.getProdutoComponenteList(pedido(8000L), VENDAS).get(0).getSaldoEstoque().toString());
        assertEquals("789", vendas.getProdutoEanList(pedido()).get(0).getEan());
        assertEquals("PP", vendas.getProdutoExtra(pedido(), VENDAS).getPautasPreco().get(0).getCodigo());
    }

    @Test
    void v2PrecosEKits() throws Exception {
        sql("INSERT INTO promocao (id, dataInicio, dataFim) VALUES (8000, CURRENT_DATE, CURRENT_DATE)");
        // The promotion runs today only. Expected: P's PDV price 10.0000, its kit quantity 2.0000
        // under POS, and one promotion.
        assertEquals("10.0000 2.0000 1", vendas.getPrecoProdutoList(pedido(8000L), PDV).get(0).getPreco() + " "
                + vendas.getProdutoKitList(pedido(8000L), POS).get(0).getQuantidade() + " " + vendas.getPromocao(pedido(), VENDAS).getPromocoes().size());
    }

    @Test
    void v3Estoque() throws Exception {
        // Two stock rows of P: variation M in lot 8000 of branch 8000 with 10, and no variation in
        // branch 8001 with 4. The second entry of the per-product and per-branch lists is expected
        // to be the branch 8001 one.
        sql("INSERT INTO saldoestoque (idProduto, variacao, idLote, idFilial, quantidade) VALUES (8000, 'M', 8000, 8000, 10), (8000, '', 0, 8001, 4)",
                "INSERT INTO lote VALUES (8000, 8000, 'L', NULL)", "INSERT INTO variacao VALUES (8000, 8000, 'M', '')");
        assertEquals("4.0000 8001 10.0000 10.0000", vendas.getSaldoEstoqueProdutoList(pedido(8000L), VENDAS).get(1).getSaldoEstoque() + " "
                + vendas.getSaldoEstoqueProdutoPorFilialList(pedido(8000L), VENDAS).get(1).getIdFilial() + " "
                + vendas.getLoteslList(pedido(8000L), VENDAS).get(0).getSaldo() + " " + vendas.getGradeProdutoList(pedido(), VENDAS).getVariacoes().get(0).getSaldo());
    }

    @Test
    void v4GruposEImagens() throws Exception {
        var png = new ByteArrayOutputStream();
        // A 40x20 image of type 1 (TYPE_INT_RGB), encoded as PNG.
        ImageIO.write(new BufferedImage(40, 20, 1), "png", png);
        jdbc.update("INSERT INTO produtoimagem (idProduto, imagem) VALUES (8000, ?)", (Object) png.toByteArray());
        sql("INSERT INTO propriedade (idFilial, idPropriedade, valor) VALUES (8000, 506, '10'), (8000, 507, '10')", "INSERT INTO unidademedida (codigo) VALUES ('UN')",
                "INSERT INTO familiaproduto (codigo) VALUES ('01'), ('01.01'), ('02')", "INSERT INTO hierarquiagrupoproduto (codigo) VALUES ('01')");
        var imagem = ImageIO.read(new ByteArrayInputStream(vendas.getImagensProduto(pedido(8000L), VENDAS).get(0).getImagem()));
        // The stored 40x20 image is expected back at 10x5; of the three seeded families, only two
        // are expected in the list.
        assertEquals("10x5 2 01 UN", imagem.getWidth() + "x" + imagem.getHeight() + " " + vendas.getFamiliaList(pedido(), VENDAS).size() + " "
                + vendas.getHierarquiaList(pedido(), VENDAS).get(0).getCodigo() + " " + vendas.getUnidadeMedidaList(pedido(), VENDAS).get(0).getCodigo());
    }
}
