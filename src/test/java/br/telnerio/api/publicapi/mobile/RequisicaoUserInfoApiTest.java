package br.telnerio.api.publicapi.mobile;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.telnerio.api.BaseTest;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

class RequisicaoUserInfoApiTest extends BaseTest {

    @BeforeEach
    void seed() {
        for (String tabela : "usuario filial produto requisicaocompra preferenciausuario perfilfilial permissao localestoque".split(" ")) {
            sql("DELETE FROM " + tabela);
        }
        sql("INSERT INTO usuario (id, codigo, idPerfil) VALUES (12001, 'U1', 12001), (12002, 'U2', 0)",
                "INSERT INTO filial (id, codigo) VALUES (12001, 'F1'), (12002, 'F2')", "INSERT INTO produto (id, codigo) VALUES (12001, 'P1')");
    }

    private ResultActions api(MockHttpServletRequestBuilder req) throws Exception {
        return mvc.perform(req.header("usuario", "U1").header("filial", "12001").contentType("application/json"));
    }

    @Test
    void validaItem() throws Exception {
        api(get("/public-api/v1/requisicao-compra/valida-item-requisicao?codigoProduto=P1")).andExpect(content().string("true"));
    }

    @Test
    void criaComProximoCodigoDaFilial() throws Exception {
        sql("INSERT INTO requisicaocompra (id, codigo, idFilial) VALUES (12001, '7', 12001)");
        api(post("/public-api/v1/requisicao-compra/create").content("{\"idFilial\":5,\"itens\":[{\"produto\":\"P1\"}]}")).andExpect(content().string("8"));
        assertEquals(12001L, jdbc.queryForObject("SELECT idFilial + idUsuario - idProduto FROM requisicaocompra r JOIN requisicaocompraitem i"
                + " ON i.idRequisicaoCompra = r.id WHERE codigo = '8'", Long.class));
    }

    @Test
    void dadosDoUsuarioPeloPerfil() throws Exception {
        sql("INSERT INTO perfilfilial (id, idPerfil, idFilial) VALUES (12001, 12001, 12002)",
                "INSERT INTO permissao (id, idPerfil, idPrograma, permissao) VALUES (12001, 12001, 2, 0), (12002, 12001, 307, 2), (12003, 12001, 5, 2)",
                "INSERT INTO preferenciausuario (id, idUsuario, mostrarConsultaVendasMobile) VALUES (12001, 12001, TRUE)",
                "INSERT INTO localestoque (id, codigo) VALUES (12001, 'L1')");
        api(get("/public-api/v1/user-info/buscar-dados-usuario")).andExpect(jsonPath("$.filiais[*].codigo").value("F2"))
                .andExpect(jsonPath("$.permissoes[*].codigo").value(contains("37", "91", "2", "307", "307000000", "CONSULTA_VENDAS")))
                .andExpect(jsonPath("$.permissoes[*].desabilitaMenu").value(contains(false, false, true, false, false, false)))
                .andExpect(jsonPath("$.locaisEstoque[*].codigo").value("L1")).andExpect(jsonPath("$.versao").isNotEmpty());
    }

    @Test
    void listaUsuarios() throws Exception {
        api(get("/public-api/v1/user-info/buscar-lista-usuario")).andExpect(jsonPath("$[*].codigo").value(contains("U1", "U2")));
    }
}
