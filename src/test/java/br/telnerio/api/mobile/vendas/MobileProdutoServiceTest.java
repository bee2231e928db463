package br.telnerio.api.mobile.vendas;

import static br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile.*;
import static org.junit.jupiter.api.Assertions.*;

import br.telnerio.api.BaseTest;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;

import java.awt.image.BufferedImage;
import java.io.*;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.*;
import org.springframework.beans.factory.annotation.Autowired;

class MobileProdutoServiceTest extends BaseTest {

    @Autowired
    MobileProdutoService s;

    @BeforeEach
    void seed() {
        for (String t : "filial usuario dispositivo produto produtoean pautapreco formacaoprecoproduto kit promocao saldoestoque contacliente contaclienteitem lote variacao familiaproduto hierarquiagrupoproduto unidademedida produtoimagem propriedade".split(" ")) {
            sql("DELETE FROM " + t);
        }
        sql("INSERT INTO filial (id, codigo, idEmpresa) VALUES (10000, 'F', 10000), (10001, 'G', 10001); INSERT INTO usuario (id, codigo) VALUES (10000, 'U');"
                + "INSERT INTO dispositivo (deviceID, idUsuario, idFilial, tipoSessao) VALUES ('D', 10000, 10000, 0), ('D', 10000, 10000, 1);"
                + "INSERT INTO produto (id, codigo, tipo, idEmpresa, preco) VALUES (10000, 'A', 'P', NULL, 5), (10001, 'S', 'S', 0, 1), (10002, 'K', 'P', 10000, 9), (10003, 'X', 'P', 10001, 1);"
                + "INSERT INTO produtoean VALUES (10000, 10000, '789'); INSERT INTO pautapreco (id, codigo) VALUES (10000, 'PP');"
                + "INSERT INTO formacaoprecoproduto (idProduto, idPautaPreco, preco) VALUES (10000, 10000, 4.5); INSERT INTO kit (idProdutoKit, idproduto, quantidade) VALUES (10002, 10000, 2);"
                + "INSERT INTO saldoestoque (idProduto, variacao, idLote, idFilial, quantidade) VALUES (10000, 'M', 10000, 10000, 10), (10000, '', 0, 10001, 4);"
                + "INSERT INTO contacliente (id, idFilial, status) VALUES (10000, 10000, 0), (10001, 10000, 1);"
                + "INSERT INTO contaclienteitem (idContaCliente, idProduto, quantidade) VALUES (10000, 10000, 3), (10001, 10000, 1)");
    }

    RequestIdList r(Long... ids) {
        var r = new RequestIdList();
        r.setDeviceID("D");
        r.setPagina(0);
        r.setLimite(10);
        r.setIdsList(List.of(ids));
        return r;
    }

    @Test
    void produtos() throws Exception {
        var l = s.getProdutosList(r(), VENDAS);
        var a = l.get(0);
        assertEquals("3 10000 789 [10000] 4.5000 7.0000 10.0000", l.size() + " " + a.getIdEmpresa() + " " + a.getCodigosBarra().get(0).getEan() + " "
                + a.getPautaPrecoList() + " " + a.getPrecosRP().get(0).getPreco() + " " + a.getSaldoEstoque() + " " + a.getSaldoEstoqueTotal());
        assertEquals(2, s.getProdutosList(r(), PDV).size());
        assertEquals("7.0000", s.getProdutoComponenteList(r(10002L), VENDAS).get(0).getSaldoEstoque().toString());
        assertEquals("789", s.getProdutoEanList(r()).get(0).getEan());
        assertEquals("PP", s.getProdutoExtra(r(), VENDAS).getPautasPreco().get(0).getCodigo());
        assertThrows(UnicoMensagemUsuarioException.class, () -> s.getProdutosList(r(), POS));
    }

    @Test
    void precosEKits() throws Exception {
        sql("INSERT INTO promocao (id, dataInicio, dataFim) VALUES (10000, CURRENT_DATE, CURRENT_DATE), (10001, '2000-01-01', '2000-01-02')");
        assertEquals("5.0000 2.0000 1", s.getPrecoProdutoList(r(10000L), PDV).get(0).getPreco() + " " + s.getProdutoKitList(r(10002L), POS).get(0).getQuantidade()
                + " " + s.getPromocao(r(), VENDAS).getPromocoes().size());
    }

    @Test
    void estoque() throws Exception {
        sql("INSERT INTO lote VALUES (10000, 10000, 'L', NULL)", "INSERT INTO variacao VALUES (10000, 10000, 'M', '')");
        assertEquals("4.0000 10001 10.0000 10.0000", s.getSaldoEstoqueProdutoList(r(10000L), VENDAS).get(1).getSaldoEstoque() + " "
                + s.getSaldoEstoqueProdutoPorFilialList(r(10000L), VENDAS).get(1).getIdFilial() + " " + s.getLoteslList(r(10000L), VENDAS).get(0).getSaldo()
                + " " + s.getGradeProdutoList(r(), VENDAS).getVariacoes().get(0).getSaldo());
    }

    @Test
    void gruposEImagens() throws Exception {
        var png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, 1), "png", png);
        jdbc.update("INSERT INTO produtoimagem (idProduto, imagem) VALUES (10000, ?)", (Object) png.toByteArray());
        sql("INSERT INTO propriedade (idFilial, idPropriedade, valor) VALUES (10000, 506, '10'), (10000, 507, '10')", "INSERT INTO unidademedida (codigo) VALUES ('UN')",
                "INSERT INTO familiaproduto (codigo) VALUES ('01'), ('01.01'), ('02')", "INSERT INTO hierarquiagrupoproduto (codigo) VALUES ('01')");
        var i = ImageIO.read(new ByteArrayInputStream(s.getImagensProduto(r(10000L), VENDAS).get(0).getImagem()));
        assertEquals("10x5 2 01 UN", i.getWidth() + "x" + i.getHeight() + " " + s.getFamiliaList(r(), VENDAS).size() + " "
                + s.getHierarquiaList(r(), VENDAS).get(0).getCodigo() + " " + s.getUnidadeMedidaList(r(), VENDAS).get(0).getCodigo());
    }
}
