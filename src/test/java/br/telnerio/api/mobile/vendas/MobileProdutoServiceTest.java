package br.telnerio.api.mobile.vendas;

import static br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile.*;
import static org.junit.jupiter.api.Assertions.*;

import br.telnerio.api.BaseTest;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;

import java.awt.image.BufferedImage;
import java.io.*;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;

class MobileProdutoServiceTest extends BaseTest {

    @Autowired
    MobileProdutoService service;

    @BeforeEach
    void seed() {
        for (String tabela : "filial usuario dispositivo produto produtoean pautapreco formacaoprecoproduto kit promocao saldoestoque contacliente contaclienteitem lote variacao familiaproduto hierarquiagrupoproduto unidademedida produtoimagem propriedade".split(" ")) {
            sql("DELETE FROM " + tabela);
        }
        sql("INSERT INTO filial (id, codigo, idEmpresa) VALUES (10000, 'F', 10000), (10001, 'G', 10001); INSERT INTO usuario (id, codigo) VALUES (10000, 'U');"
                + "INSERT INTO dispositivo (deviceID, idUsuario, idFilial, tipoSessao) VALUES ('D', 10000, 10000, 0), ('D', 10000, 10000, 1);"
                + "INSERT INTO produto (id, codigo, tipo, preco) VALUES (10000, 'A', 'P', 5), (10001, 'S', 'S', 1), (10002, 'K', 'P', 9);"
                + "INSERT INTO produtoean VALUES (10000, 10000, '789'); INSERT INTO pautapreco (id, codigo) VALUES (10000, 'PP');"
                + "INSERT INTO formacaoprecoproduto (idProduto, idPautaPreco, preco) VALUES (10000, 10000, 4.5); INSERT INTO kit (idProdutoKit, idproduto, quantidade) VALUES (10002, 10000, 2);"
                + "INSERT INTO saldoestoque (idProduto, variacao, idLote, idFilial, quantidade) VALUES (10000, 'M', 10000, 10000, 10), (10000, '', 0, 10001, 4);"
                + "INSERT INTO contacliente (id, idFilial, status) VALUES (10000, 10000, 0); INSERT INTO contaclienteitem (idContaCliente, idProduto, quantidade) VALUES (10000, 10000, 3)");
    }

    RequestIdList pedido(Long... ids) {
        var pedido = new RequestIdList();
        pedido.setDeviceID("D");
        pedido.setPagina(0);
        pedido.setLimite(10);
        pedido.setIdsList(List.of(ids));
        return pedido;
    }

    @Test
    void produtos() throws Exception {
        var produtos = service.getProdutosList(pedido(), VENDAS);
        var produto = produtos.get(0);
        assertEquals("3 10000 789 [10000] 4.5000", produtos.size() + " " + produto.getIdEmpresa() + " " + produto.getCodigosBarra().get(0).getEan() + " "
                + produto.getPautaPrecoList() + " " + produto.getPrecosRP().get(0).getPreco());
        assertEquals(2, service.getProdutosList(pedido(), PDV).size());
        assertEquals("7.0000", service.getProdutoComponenteList(pedido(10002L), VENDAS).get(0).getSaldoEstoque().toString());
        assertEquals("789", service.getProdutoEanList(pedido()).get(0).getEan());
        assertEquals("PP", service.getProdutoExtra(pedido(), VENDAS).getPautasPreco().get(0).getCodigo());
    }

    @Test
    void precosEKits() throws Exception {
        sql("INSERT INTO promocao (id, dataInicio, dataFim) VALUES (10000, CURRENT_DATE, CURRENT_DATE), (10001, '2000-01-01', '2000-01-02')");
        assertEquals("5.0000 2.0000 1", service.getPrecoProdutoList(pedido(10000L), PDV).get(0).getPreco() + " "
                + service.getProdutoKitList(pedido(10002L), POS).get(0).getQuantidade() + " " + service.getPromocao(pedido(), VENDAS).getPromocoes().size());
    }

    @Test
    void estoque() throws Exception {
        sql("INSERT INTO lote VALUES (10000, 10000, 'L', NULL)", "INSERT INTO variacao VALUES (10000, 10000, 'M', '')");
        assertEquals("4.0000 10001 10.0000 10.0000", service.getSaldoEstoqueProdutoList(pedido(10000L), VENDAS).get(1).getSaldoEstoque() + " "
                + service.getSaldoEstoqueProdutoPorFilialList(pedido(10000L), VENDAS).get(1).getIdFilial() + " "
                + service.getLoteslList(pedido(10000L), VENDAS).get(0).getSaldo() + " " + service.getGradeProdutoList(pedido(), VENDAS).getVariacoes().get(0).getSaldo());
    }

    @Test
    void gruposEImagens() throws Exception {
        var png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, 1), "png", png);
        jdbc.update("INSERT INTO produtoimagem (idProduto, imagem) VALUES (10000, ?)", (Object) png.toByteArray());
        sql("INSERT INTO propriedade (idFilial, idPropriedade, valor) VALUES (10000, 506, '10'), (10000, 507, '10')", "INSERT INTO unidademedida (codigo) VALUES ('UN')",
                "INSERT INTO familiaproduto (codigo) VALUES ('01'), ('01.01'), ('02')", "INSERT INTO hierarquiagrupoproduto (codigo) VALUES ('01')");
        var imagem = ImageIO.read(new ByteArrayInputStream(service.getImagensProduto(pedido(10000L), VENDAS).get(0).getImagem()));
        assertEquals("10x5 2 01 UN", imagem.getWidth() + "x" + imagem.getHeight() + " " + service.getFamiliaList(pedido(), VENDAS).size() + " "
                + service.getHierarquiaList(pedido(), VENDAS).get(0).getCodigo() + " " + service.getUnidadeMedidaList(pedido(), VENDAS).get(0).getCodigo());
    }
}
