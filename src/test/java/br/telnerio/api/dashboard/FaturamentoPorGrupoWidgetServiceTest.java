/*
 * Tests FaturamentoPorGrupoWidgetService.buscarDados over the daily and monthly distribution
 * tables. Setup clears those tables and seeds a product group hierarchy whose dotted codes nest,
 * so 01 holds 01.01 and 01.02. It also fixes the configuracao row whose timestamp the widget
 * reports as its summary date, and sets a session for branch 3001 through the static SessaoUtil.
 * Each test inserts rows with linhas and compares the widget's records, which registros renders as
 * "origin date value".
 */
package br.telnerio.api.dashboard;

import static br.telnerio.commons.domain.pojo.enuns.dashboard.TipoFiltroDataDashBoard.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.telnerio.api.BaseTest;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.dashboard.FaturamentoWidgetWrapper;
import br.telnerio.core.dashboard.base.services.FaturamentoPorGrupoWidgetService;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class FaturamentoPorGrupoWidgetServiceTest extends BaseTest {

    @Autowired
    private FaturamentoPorGrupoWidgetService service;

    @BeforeEach
    void semear() {
        sql("DELETE FROM distribuicaodiariadashboard", "DELETE FROM distribuicaomensaldashboard", "DELETE FROM hierarquiagrupoproduto",
                "MERGE INTO configuracao KEY(id) VALUES (3001, 3001, '2024-05-06 07:08:09')",
                "INSERT INTO hierarquiagrupoproduto (id, codigo, nome) VALUES (3001, '01', 'A'), (3002, '01.01', 'A1'),"
                        + " (3003, '01.02', 'A2'), (3004, '02', 'B'), (3005, '02.01', 'B1')");
        Sessao sessao = new Sessao();
        sessao.setIdFilial(3001L);
        SessaoUtil.setSessao(sessao);
    }

    /** Rows of (group, branch or -1 for none, value). */
    private void linhas(String tabela, String serie, LocalDate data, long... valores) {
        // valores is read as flat triples, so a length that is not a multiple of 3 runs past the
        // array. The positional insert writes serie, branch, group, date, value after the DEFAULT
        // id; e.g. 3003, -1, 50 gives group 3003, a null branch and value 50.
        for (int i = 0; i < valores.length; i += 3) {
            jdbc.update("INSERT INTO " + tabela + " VALUES (DEFAULT, ?, ?, ?, ?, ?)", serie, valores[i + 1] < 0 ? null : valores[i + 1],
                    valores[i], data, valores[i + 2]);
        }
    }

    private List<String> registros(FaturamentoWidgetWrapper widget) {
        // The value is cut to int, so the expectations carry no decimals.
        return widget.getRegistros().stream().map(registro -> registro.getOrigem() + " " + registro.getData() + " " + registro.getValor1().intValue()).toList();
    }

    @Test
    void diarioSomaNoNivelAsFiliaisEscolhidasESemFilial() throws Exception {
        LocalDate hoje = LocalDate.now();
        // level 1: A = 100 + 50 (no branch) beats B = 120 (its 500 is another branch's)
        linhas("distribuicaodiariadashboard", "faturamento_diario_grupo", hoje,
                3002, 3001, 100, 3003, -1, 50, 3005, 3001, 120, 3005, 3002, 500);
        var widget = service.buscarDados(List.of(3001L), 1, HOJE, null, false, 1);
        // A's two rows stay separate records rather than one sum, and B is absent.
        assertEquals(List.of("A " + hoje + " 100", "A " + hoje + " 50"), registros(widget));
        assertEquals(List.of("A"), widget.getOrigens());
        // Equals the timestamp merged into configuracao during setup.
        assertEquals("2024-05-06T07:08:09", widget.getDataResumo().toString());
    }

    @Test
    void mensalUsaONivelMaisFundoECortaNoTop() throws Exception {
        // The first day of the current year, so the row falls inside ANO_CORRENTE.
        LocalDate mes = LocalDate.now().withDayOfYear(1);
        linhas("distribuicaomensaldashboard", "faturamento_mensal_grupo", mes, 3002, 3001, 100, 3003, 3001, 30, 3005, 0, 80);
        var widget = service.buscarDados(List.of(3001L), 2, ANO_CORRENTE, null, false, 0);
        // A1 and B1 are expected, B1 despite its branch 0, while A2's 30 is left out.
        assertEquals(List.of("A1 " + mes + " 100", "B1 " + mes + " 80"), registros(widget));
    }

    @Test
    void servicoUsaONivelMaisFundoDosServicos() throws Exception {
        // Services have their own hierarchy with a third level; the row on 01.01.01 must come back
        // as S11 from the service series.
        sql("DELETE FROM hierarquiagruposervico", "INSERT INTO hierarquiagruposervico (id, codigo, nome) VALUES (3011, '01', 'S'), (3012, '01.01', 'S1'), (3013, '01.01.01', 'S11')");
        linhas("distribuicaodiariadashboard", "faturamento_diario_grupo_servico", LocalDate.now(), 3013, 3001, 70);
        assertEquals(List.of("S11 " + LocalDate.now() + " 70"), registros(service.buscarDados(List.of(3001L), 1, HOJE, null, true, 0)));
    }
}
