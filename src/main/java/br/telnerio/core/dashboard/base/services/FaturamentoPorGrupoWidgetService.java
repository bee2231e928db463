/*
 * Ranks product or service groups at a chosen hierarchy level by the summed valor1 of their
 * origins in a date window, and returns the dated rows of the top groups. buscarDados resolves the
 * level, the date window and which table code and foreign key to use, then hands off to a daily or
 * a monthly helper. Each helper makes three passes over its distribution table. The first query
 * maps every origin to its ancestor group at the requested level, then one query per group totals
 * that group, and after sortByValue keeps the largest totals, one query per kept group loads its
 * individual rows. The helpers share no state: data flows only through locals and the returned
 * TopTenDashBoard, which buscarDados flattens into a FaturamentoWidgetWrapper.
 */
package br.telnerio.core.dashboard.base.services;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Agrupamento;
import br.telnerio.commons.core.sql.usql.Caso;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Constante;
import br.telnerio.commons.core.sql.usql.Escolha;
import br.telnerio.commons.core.sql.usql.Funcao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.OperadorLogico;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.Separador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Hierarquia;
import br.telnerio.commons.domain.pojo.RegistroDistribuicaoDashBoardWrapper;
import br.telnerio.commons.domain.pojo.dashboard.DistribuicaoDiariaDashBoard;
import br.telnerio.commons.domain.pojo.dashboard.DistribuicaoMensalDashBoard;
import br.telnerio.commons.domain.pojo.dashboard.FaturamentoWidgetWrapper;
import br.telnerio.commons.domain.pojo.dashboard.TopTenDashBoard;
import br.telnerio.commons.domain.pojo.enuns.dashboard.TipoFiltroDataDashBoard;
import br.telnerio.commons.domain.regranegocio.ConfiguracaoCommonRN;
import br.telnerio.commons.domain.regranegocio.DistribuicaoDiariaDashBoardCommonRN;
import br.telnerio.commons.domain.regranegocio.DistribuicaoMensalDashBoardCommonRN;
import br.telnerio.commons.domain.regranegocio.HierarquiaRN;
import br.telnerio.commons.modulo.produto.regranegocio.HierarquiaGrupoProdutoRN;
import br.telnerio.commons.modulo.servico.regranegocio.HierarquiaGrupoServicoRN;
import br.telnerio.core.dashboard.base.FiltroDashboard;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Spring bean with no fields, so concurrent calls share nothing; the window helpers getDataBase
 * and getDataFinal come from AbstractWidgetService.
 */
@Service
public class FaturamentoPorGrupoWidgetService extends AbstractWidgetService {


    /**
     * Returns a wrapper with one record per dated row of the top groups, plus origins and the
     * dashboard summary date. isServico switches the hierarchy, the table codes and the foreign
     * keys between the service and product variants; top caps how many groups are kept and nivel
     * picks the hierarchy depth whose groups are ranked.
     */
    public FaturamentoWidgetWrapper buscarDados(List<Long> idsFiliais, Integer top, TipoFiltroDataDashBoard filtro,
                                                FiltroDashboard filtroPeriodo, boolean isServico, int nivel)
                                                    throws UnicoMensagemUsuarioException {
        // nivel fora do intervalo (ou 0) usa o nivel mais detalhado da hierarquia
        int nivelMaximo = (isServico ? HierarquiaGrupoServicoRN.getInstance() : HierarquiaGrupoProdutoRN.getInstance()).maximoNivel();
        // With maximoNivel 3, a nivel of 5 or 0 becomes 3 while 2 is kept; the resolved value is
        // what the helpers compare against each ancestor's getNivel.
        if((nivel > nivelMaximo) || (nivel == 0)){
            nivel = nivelMaximo;
        }
        FaturamentoWidgetWrapper wrapper = new FaturamentoWidgetWrapper();
        // Window start and end come from the inherited helpers, derived from the filter type and
        // the custom period.
        LocalDate dataBase = getDataBase(filtro, filtroPeriodo);
        LocalDate dataFinal = getDataFinal(filtro, filtroPeriodo);
        // Defaults are the product variant: codigo selects which rows of the distribution table
        // are read, and the foreign key name is passed to the column definitions that read origem
        // and codigoGrupo.
        String gatilhoDiario = "faturamento_diario_grupo";
        String chaveEstrangeiraDiario = "fk_dash_diaria_group_virtual";
        String gatilhoMensal =  "faturamento_mensal_grupo";
        String chaveEstrangeiraMensal = "fk_dash_mensal_group_virtual";
        if(isServico){
            gatilhoDiario = "faturamento_diario_grupo_servico";
            chaveEstrangeiraDiario = "fk_dash_diaria_group_servico";
            gatilhoMensal =  "faturamento_mensal_grupo_servico";
            chaveEstrangeiraMensal = "fk_dash_mensal_group_servico";
        }
        TopTenDashBoard topTen;
        // Day-based filters read the daily table; any other filter value falls to the monthly
        // table. Only PERIODO and ONTEM pass an upper bound, so HOJE, SEMANA_CORRENTE and
        // MES_CORRENTE read every row from dataBase onward.
        if (TipoFiltroDataDashBoard.HOJE.equals(filtro)
                || TipoFiltroDataDashBoard.SEMANA_CORRENTE.equals(filtro)
                || TipoFiltroDataDashBoard.MES_CORRENTE.equals(filtro)
                || TipoFiltroDataDashBoard.PERIODO.equals(filtro)
                || TipoFiltroDataDashBoard.ONTEM.equals(filtro)) {
            topTen = topGrupoDiario(idsFiliais, gatilhoDiario, dataBase,
                    (TipoFiltroDataDashBoard.PERIODO.equals(filtro)
                            || TipoFiltroDataDashBoard.ONTEM.equals(filtro))
                            ? dataFinal : null, chaveEstrangeiraDiario, top, nivel, isServico);
        } else {
            // The monthly helper always receives dataFinal and skips the upper bound only when it
            // is null.
            topTen = topMensal(idsFiliais, gatilhoMensal, dataBase, dataFinal, chaveEstrangeiraMensal, top, nivel, isServico);
        }
        // Each helper fills only one of the two lists, so at most one branch copies records, with
        // the daily list checked first. An empty result leaves the wrapper with no records but
        // still sets origins and the summary date.
        if(!Util.listNullOrEmpty(topTen.getDistribuicoesDiarias())) {

            // Each row becomes a wrapper record keyed by its date and the group name held in
            // descricaoorigem, carrying its three value fields.
            topTen.getDistribuicoesDiarias().stream()
                    .map(r -> new RegistroDistribuicaoDashBoardWrapper(r.getData(), r.getDescricaoorigem(),
                    r.getValor1(), r.getValor2(), r.getValor3())).forEach(wrapper::addRegistro);
        } else if (!Util.listNullOrEmpty(topTen.getDistribuicaoMensais())) {
            topTen.getDistribuicaoMensais().stream()
                    .map(r -> new RegistroDistribuicaoDashBoardWrapper(r.getDatames(), r.getDescricaoorigem(),
                    r.getValor1(), r.getValor2(), r.getValor3())).forEach(wrapper::addRegistro);
        }
        wrapper.setOrigens(topTen.getOrigens());
        // Summary date comes from ConfiguracaoCommonRN for the current session, whatever filter
        // was chosen.
        wrapper.setDataResumo(ConfiguracaoCommonRN.getInstance().buscarDataUltimaExecucaoTarefaDashBoard(SessaoUtil.getSessao()));
        return wrapper;
    }

    /**
     * Daily ranking of groups. The first pass finds every origin with rows for codigo in the
     * window and maps it to its ancestor at level nivel. The second totals valor1 per group,
     * sortByValue keeps the top largest totals, and the third loads each kept group's rows by
     * date. Groups appear in the result list from the largest total down, each block sorted by
     * date.
     */
    private TopTenDashBoard topGrupoDiario(List<Long> idsFiliais, String codigo, LocalDate data, LocalDate dataFinal,
                                           String chaveEstrangeira, int top, int nivel, boolean isServico) {

        // Chosen from the same isServico flag as the caller's table code and foreign key, so the
        // ancestor walk and name lookups use the hierarchy those rows point to.
        HierarquiaRN instance;
        if(isServico){
            instance = HierarquiaGrupoServicoRN.getInstance();
        } else {
            instance = HierarquiaGrupoProdutoRN.getInstance();
        }


        // Initial capacity only: the list holds every row of every kept group, so it usually grows
        // past top; a negative top makes this constructor throw IllegalArgumentException.
        List<DistribuicaoDiariaDashBoard> distribuicoes = new ArrayList<>(top);
        // First pass: one row per origin with its summed valor1, the related name as origem and
        // the related code as codigoGrupo, which is the key for the ancestor lookup below.
        USelect select = new USelect(DistribuicaoDiariaDashBoardCommonRN.getInstance().getTabela());
        select.add(new ColunaSQL(Funcao.SUM, "valor1", "valor"));
        select.add(new ColunaSQL("idOrigem"));
        select.add(new Referencia("codigo"));
        select.add(new Condicao("codigo", Operador.IGUAL, codigo));
        select.add(new Referencia("data"));
        select.add(new Condicao("data", Operador.MAIOR_IGUAL_QUE, data));
        if (dataFinal != null) {
            select.add(new Condicao("data", Operador.MENOR_IGUAL_QUE, dataFinal));
        }
        select.add(new Referencia("nome", "origem", chaveEstrangeira));
        select.add(new ColunaSQL("codigo", "codigoGrupo", chaveEstrangeira));
        // Case expression: descricaoOrigem is the constant Sem grupo where idOrigem is null and
        // the origem name otherwise.
        select.add(new ColunaSQL(new Escolha(new Caso(new Condicao("idOrigem", Operador.IS_NULL),
                new Constante("Sem grupo")), "origem"), "descricaoOrigem"));

        // Branch filter applied only when branches are given: it keeps rows whose idFilial is in
        // the list, null or 0, so rows not tied to a branch count for every selection. A null or
        // empty list applies no branch filter.
        if(!Util.listNullOrEmpty(idsFiliais)){
            select.add(new Referencia("idFilial"));
            select.add(new Condicao(OperadorLogico.E));
            select.add(new Condicao(Separador.ABRE_PARENTESIS));
            select.add(new Condicao("idFilial", Operador.CONTIDO_EM, idsFiliais.toArray(new Long[0])));
            select.add(new Condicao(OperadorLogico.OU));
            select.add(new Condicao("idFilial", Operador.IS_NULL));
            select.add(new Condicao(OperadorLogico.OU));
            select.add(new Condicao("idFilial", Operador.IGUAL, 0));
            select.add(new Condicao(Separador.FECHA_PARENTESIS));
        }
        // Only rows tied to an origin are grouped and mapped to a group below.
        select.add(new Condicao("idOrigem", Operador.IS_NOT_NULL));
        select.add(new Agrupamento("idOrigem"));
        select.add(new Agrupamento("origem"));
        select.add(new Agrupamento("codigoGrupo"));
        select.add(new Ordem("valor", true));


        // agrupa as origens pelo grupo ancestral que esta no nivel pedido
        Map<Long, List<Long>> map = new HashMap<>();
        // Result set is iterated with next and closed after the loop, before the per-group queries
        // open their own.
        Sql sqlTop = new Sql(select);
        sqlTop.executaQuery();
        while (sqlTop.next()) {
            Long idOrigem = sqlTop.getLong("idOrigem");
            String codigoGrupo = sqlTop.getString("codigoGrupo");
            // A null id is recorded as 0 rather than skipped.
            if(idOrigem == null){
                idOrigem = 0L;
            }
            // Ancestors of the origin's group, filtered to the first whose level equals nivel; if
            // none matches, idGrupo stays null and the origin drops out of every later pass and of
            // the result. For example, origins 7 and 9 whose ancestor at that level has id 40 end
            // up as {40: [7, 9]}.
            List<? extends Hierarquia> pais = instance.buscaHierarquiasPais(codigoGrupo);
            Hierarquia grupoPai = (Hierarquia) pais.stream()
                                                .filter(g -> instance.getNivel(g.getCodigo()) == nivel)
                                                .findFirst().orElse(null);
            Long idGrupo = null;
            if(grupoPai != null){
                idGrupo = grupoPai.getId();
            }
            if(idGrupo != null) {
                if (map.containsKey(idGrupo)) {
                    map.get(idGrupo).add(idOrigem);
                } else {
                    List<Long> list = new ArrayList<>();
                    list.add(idOrigem);
                    map.put(idGrupo, list);
                }
            }


        }
        sqlTop.close();

        // Second pass: one query per group, grouped by origin, whose per-origin sums are added up
        // so mapValor holds each group's total. For example, group 40 with origin sums 100 and 50
        // gets 150.
        Map<Long, BigDecimal> mapValor = new HashMap<>();
        for(Long idGrupo: map.keySet()){
            select = new USelect(DistribuicaoDiariaDashBoardCommonRN.getInstance().getTabela());
            select.add(new Referencia("data"));
            select.add(new Referencia("codigo"));
            select.add(new ColunaSQL(Funcao.SUM, "valor1", "valor1"));
            select.add(new ColunaSQL("idOrigem"));
            select.add(new Referencia("nome", "origem", chaveEstrangeira));
            select.add(new ColunaSQL(new Escolha(new Caso(new Condicao("idOrigem", Operador.IS_NULL),
                    new Constante("Sem grupo")), "origem"), "descricaoOrigem"));
            if(!Util.listNullOrEmpty(idsFiliais)){
                select.add(new Referencia("idFilial"));
                select.add(new Condicao(Separador.ABRE_PARENTESIS));
                select.add(new Condicao("idFilial", Operador.CONTIDO_EM, idsFiliais.toArray(new Long[0])));
                select.add(new Condicao(OperadorLogico.OU));
                select.add(new Condicao("idFilial", Operador.IS_NULL));
                select.add(new Condicao(OperadorLogico.OU));
                select.add(new Condicao("idFilial", Operador.IGUAL, 0));
                select.add(new Condicao(Separador.FECHA_PARENTESIS));
                select.add(new Condicao(OperadorLogico.E));
            }
            select.add(new Condicao("codigo", Operador.IGUAL, codigo));
            select.add(new Condicao("data", Operador.MAIOR_IGUAL_QUE, data));
            if (dataFinal != null) {
                select.add(new Condicao("data", Operador.MENOR_IGUAL_QUE, dataFinal));
            }
            // IN filter over the group's origin ids restricts this total to that group.
            select.add(new Condicao("idOrigem", Operador.CONTIDO_EM, map.get(idGrupo).toArray(new Long[0])));
            select.add(new Agrupamento("idOrigem"));
            select.add(new Agrupamento("origem"));

            Sql sql = new Sql(select);
            sql.executaQuery();
            while (sql.next()) {
                if(mapValor.containsKey(idGrupo)){
                    BigDecimal valor = mapValor.get(idGrupo).add(sql.getBigDecimal("valor1"));
                    mapValor.put(idGrupo, valor);
                } else {
                    mapValor.put(idGrupo, sql.getBigDecimal("valor1"));
                }
            }
            sql.close();
        }

        // Keeps only the top largest totals, as an insertion-ordered map from largest down.
        mapValor = sortByValue(mapValor, top);

        // Third pass; with no groups left the result carries an empty list.
        if(!mapValor.isEmpty()){

            for(Long idGrupo: mapValor.keySet()){

                // Raw daily rows, not sums, for one kept group across all of its origins.
                select = new USelect(DistribuicaoDiariaDashBoardCommonRN.getInstance().getTabela());
                select.add(new ColunaSQL("data"));
                select.add(new ColunaSQL("valor1"));
                select.add(new ColunaSQL("idOrigem"));
                select.add(new Referencia("codigo"));
                select.add(new Referencia("nome", "origem", chaveEstrangeira));
                select.add(new ColunaSQL(new Escolha(new Caso(new Condicao("idOrigem", Operador.IS_NULL),
                        new Constante("Sem grupo")), "origem"), "descricaoOrigem"));
                if(!Util.listNullOrEmpty(idsFiliais)){
                    select.add(new Referencia("idFilial"));
                    select.add(new Condicao(Separador.ABRE_PARENTESIS));
                    select.add(new Condicao("idFilial", Operador.CONTIDO_EM, idsFiliais.toArray(new Long[0])));
                    select.add(new Condicao(OperadorLogico.OU));
                    select.add(new Condicao("idFilial", Operador.IS_NULL));
                    select.add(new Condicao(OperadorLogico.OU));
                    select.add(new Condicao("idFilial", Operador.IGUAL, 0));
                    select.add(new Condicao(Separador.FECHA_PARENTESIS));
                    select.add(new Condicao(OperadorLogico.E));
                }
                select.add(new Condicao("codigo", Operador.IGUAL, codigo));
                select.add(new Condicao("data", Operador.MAIOR_IGUAL_QUE, data));
                if (dataFinal != null) {
                    select.add(new Condicao("data", Operador.MENOR_IGUAL_QUE, dataFinal));
                }
                select.add(new Condicao("idOrigem", Operador.CONTIDO_EM, map.get(idGrupo).toArray(new Long[0])));
                // Only positive rows are loaded, so zero or negative rows count toward the totals
                // of the second pass but never appear in the output.
                select.add(new Condicao("valor1", Operador.MAIOR_QUE, 0));
                // Ordered by date within the group; the outer loop order puts groups with larger
                // totals first.
                select.add(new Ordem("data"));


                Sql sql = new Sql(select);
                sql.executaQuery();
                while (sql.next()) {
                    DistribuicaoDiariaDashBoard distribuicao = new DistribuicaoDiariaDashBoard();
                    distribuicao.setIdOrigem(sql.getLong("idOrigem"));
                    distribuicao.setData(sql.getDate("data"));
                    BeanUtil.set(distribuicao, "valor1", sql.getBigDecimal("valor1"));
                    // Description is the group's nome looked up by id, not the origin name, so all
                    // rows of one group share one label; the lookup runs once per row.
                    Object descricao = instance.buscarValorPorID(idGrupo, "nome");
                    distribuicao.setDescricaoorigem((String) descricao);
                    distribuicoes.add(distribuicao);
                }
                sql.close();
            }

        }


        // Only the daily list is set, which is the branch buscarDados checks first.
        TopTenDashBoard topTenDashBoard = new TopTenDashBoard();
        topTenDashBoard.setDistribuicoesDiarias(distribuicoes);
        return topTenDashBoard;
    }


    /**
     * Monthly counterpart of topGrupoDiario: the same three passes over the monthly table, using
     * datames in place of data for the window, the ordering and the record date.
     */
    private TopTenDashBoard topMensal(List<Long> idsFiliais, String codigo, LocalDate data, LocalDate dataFinal,
                                      String chaveEstrangeira, int top, int nivel, boolean isServico) {
        HierarquiaRN instance;
        if(isServico){
            instance = HierarquiaGrupoServicoRN.getInstance();
        } else {
            instance = HierarquiaGrupoProdutoRN.getInstance();
        }

        List<DistribuicaoMensalDashBoard> distribuicoes = new ArrayList<>(top);
        USelect select = new USelect(DistribuicaoMensalDashBoardCommonRN.getInstance().getTabela());
        select.add(new ColunaSQL(Funcao.SUM, "valor1", "valor"));
        select.add(new ColunaSQL("idOrigem"));
        select.add(new Referencia("codigo"));
        select.add(new Condicao("codigo", Operador.IGUAL, codigo));
        select.add(new Referencia("datames"));
        select.add(new Condicao("datames", Operador.MAIOR_IGUAL_QUE, data));
        if (dataFinal != null) {
            select.add(new Condicao("datames", Operador.MENOR_IGUAL_QUE, dataFinal));
        }
        select.add(new Referencia("nome", "origem", chaveEstrangeira));
        select.add(new ColunaSQL("codigo", "codigoGrupo", chaveEstrangeira));
        select.add(new ColunaSQL(new Escolha(new Caso(new Condicao("idOrigem", Operador.IS_NULL),
                new Constante("Sem grupo")), "origem"), "descricaoOrigem"));
        // Same branch rule as the daily helper: rows in the listed branches, with no branch, or
        // with branch 0.
        if(!Util.listNullOrEmpty(idsFiliais)){
            select.add(new Referencia("idFilial"));
            select.add(new Condicao(OperadorLogico.E));
            select.add(new Condicao(Separador.ABRE_PARENTESIS));
            select.add(new Condicao("idFilial", Operador.CONTIDO_EM, idsFiliais.toArray(new Long[0])));
            select.add(new Condicao(OperadorLogico.OU));
            select.add(new Condicao("idFilial", Operador.IS_NULL));
            select.add(new Condicao(OperadorLogico.OU));
            select.add(new Condicao("idFilial", Operador.IGUAL, 0));
            select.add(new Condicao(Separador.FECHA_PARENTESIS));
            select.add(new Condicao(OperadorLogico.E));
        }
        select.add(new Condicao("idOrigem", Operador.IS_NOT_NULL));
        select.add(new Agrupamento("idOrigem"));
        select.add(new Agrupamento("origem"));
        select.add(new Agrupamento("codigoGrupo"));
        select.add(new Ordem("valor", true));


        // agrupa as origens pelo grupo ancestral que esta no nivel pedido
        Map<Long, List<Long>> map = new HashMap<>();
        Sql sqlTop = new Sql(select);
        sqlTop.executaQuery();
        while (sqlTop.next()) {
            Long idOrigem = sqlTop.getLong("idOrigem");
            String codigoGrupo = sqlTop.getString("codigoGrupo");
            if(idOrigem == null){
                idOrigem = 0L;
            }

            // The first ancestor at level nivel names the group; origins without one are dropped.
            List<Hierarquia> pais = instance.buscaHierarquiasPais(codigoGrupo);
            Hierarquia grupoPai = pais.stream()
                    .filter(g -> instance.getNivel(g.getCodigo()) == nivel)
                    .findFirst().orElse(null);
            Long idGrupo = null;
            if(grupoPai != null){
                idGrupo = grupoPai.getId();
            }
            if(idGrupo != null) {
                if (map.containsKey(idGrupo)) {
                    map.get(idGrupo).add(idOrigem);
                } else {
                    List<Long> list = new ArrayList<>();
                    list.add(idOrigem);
                    map.put(idGrupo, list);
                }
            }
        }
        sqlTop.close();

        // Per-group totals; with origin sums 80, 20 and 30 under one group its entry is 130.
        Map<Long, BigDecimal> mapValor = new HashMap<>();
        for(Long idGrupo: map.keySet()){
            select = new USelect(DistribuicaoMensalDashBoardCommonRN.getInstance().getTabela());
            select.add(new Referencia("datames"));
            select.add(new Referencia("codigo"));
            select.add(new ColunaSQL(Funcao.SUM, "valor1", "valor1"));
            select.add(new ColunaSQL("idOrigem"));
            select.add(new Referencia("codigo"));
            select.add(new Referencia("nome", "origem", chaveEstrangeira));
            select.add(new ColunaSQL(new Escolha(new Caso(new Condicao("idOrigem", Operador.IS_NULL),
                    new Constante("Sem grupo")), "origem"), "descricaoOrigem"));
            if(!Util.listNullOrEmpty(idsFiliais)){
                select.add(new Referencia("idFilial"));
                select.add(new Condicao(Separador.ABRE_PARENTESIS));
                select.add(new Condicao("idFilial", Operador.CONTIDO_EM, idsFiliais.toArray(new Long[0])));
                select.add(new Condicao(OperadorLogico.OU));
                select.add(new Condicao("idFilial", Operador.IS_NULL));
                select.add(new Condicao(OperadorLogico.OU));
                select.add(new Condicao("idFilial", Operador.IGUAL, 0));
                select.add(new Condicao(Separador.FECHA_PARENTESIS));
                select.add(new Condicao(OperadorLogico.E));
            }
            select.add(new Condicao("codigo", Operador.IGUAL, codigo));
            select.add(new Condicao("datames", Operador.MAIOR_IGUAL_QUE, data));
            if (dataFinal != null) {
                select.add(new Condicao("datames", Operador.MENOR_IGUAL_QUE, dataFinal));
            }
            select.add(new Condicao("idOrigem", Operador.CONTIDO_EM, map.get(idGrupo).toArray(new Long[0])));
            select.add(new Agrupamento("idOrigem"));
            select.add(new Agrupamento("origem"));

            Sql sql = new Sql(select);
            sql.executaQuery();
            while (sql.next()) {
                if(mapValor.containsKey(idGrupo)){
                    BigDecimal valor = mapValor.get(idGrupo).add(sql.getBigDecimal("valor1"));
                    mapValor.put(idGrupo, valor);
                } else {
                    mapValor.put(idGrupo, sql.getBigDecimal("valor1"));
                }
            }
            sql.close();
        }

        // Ranks groups by total and keeps at most top of them.
        mapValor = sortByValue(mapValor, top);

        if(!mapValor.isEmpty()){

            for(Long idGrupo: mapValor.keySet()){

                select = new USelect(DistribuicaoMensalDashBoardCommonRN.getInstance().getTabela());
                select.add(new ColunaSQL("datames"));
                select.add(new ColunaSQL("valor1"));
                select.add(new ColunaSQL("idOrigem"));
                select.add(new Referencia("codigo"));
                select.add(new Referencia("nome", "origem", chaveEstrangeira));
                select.add(new ColunaSQL(new Escolha(new Caso(new Condicao("idOrigem", Operador.IS_NULL),
                        new Constante("Sem grupo")), "origem"), "descricaoOrigem"));
                if(!Util.listNullOrEmpty(idsFiliais)){
                    select.add(new Referencia("idFilial"));
                    select.add(new Condicao(Separador.ABRE_PARENTESIS));
                    select.add(new Condicao("idFilial", Operador.CONTIDO_EM, idsFiliais.toArray(new Long[0])));
                    select.add(new Condicao(OperadorLogico.OU));
                    select.add(new Condicao("idFilial", Operador.IS_NULL));
                    select.add(new Condicao(OperadorLogico.OU));
                    select.add(new Condicao("idFilial", Operador.IGUAL, 0));
                    select.add(new Condicao(Separador.FECHA_PARENTESIS));
                    select.add(new Condicao(OperadorLogico.E));
                }
                select.add(new Condicao("codigo", Operador.IGUAL, codigo));
                select.add(new Condicao("datames", Operador.MAIOR_IGUAL_QUE, data));
                if (dataFinal != null) {
                    select.add(new Condicao("datames", Operador.MENOR_IGUAL_QUE, dataFinal));
                }
                select.add(new Condicao("idOrigem", Operador.CONTIDO_EM, map.get(idGrupo).toArray(new Long[0])));
                // Positive values only, as in the daily third pass.
                select.add(new Condicao("valor1", Operador.MAIOR_QUE, 0));
                select.add(new Ordem("datames"));


                Sql sql = new Sql(select);
                sql.executaQuery();
                while (sql.next()) {
                    DistribuicaoMensalDashBoard distribuicao = new DistribuicaoMensalDashBoard();
                    distribuicao.setIdOrigem(sql.getLong("idOrigem"));
                    distribuicao.setDatames(sql.getDate("datames"));
                    BeanUtil.set(distribuicao, "valor1", sql.getBigDecimal("valor1"));
                    // Label is the group's name, so rows from different origins of one group share
                    // it.
                    Object descricao = instance.buscarValorPorID(idGrupo, "nome");
                    distribuicao.setDescricaoorigem((String) descricao);
                    distribuicoes.add(distribuicao);
                }
                sql.close();
            }

        }

        // Only the monthly list is set, so buscarDados takes its second branch.
        TopTenDashBoard topTenDashBoard = new TopTenDashBoard();
        topTenDashBoard.setDistribuicaoMensais(distribuicoes);
        return topTenDashBoard;
    }


    /**
     * Returns a LinkedHashMap of at most top entries sorted by value, largest first; its iteration
     * order ranks groups in the output. For example, {A=150, B=90, C=200} with top 2 gives {C=200,
     * A=150}, and top 0 or less gives an empty map. Ties keep their order after the stable sort of
     * the entries.
     */
    private Map<Long, BigDecimal> sortByValue(Map<Long, BigDecimal> map, int top) {
        List<Map.Entry<Long, BigDecimal>> list = new ArrayList<>(map.entrySet());
        // Reversed natural order of BigDecimal puts the largest total first; compareTo ignores
        // scale, so 150.0 and 150.00 tie.
        list.sort(Map.Entry.<Long, BigDecimal>comparingByValue().reversed());

        Map<Long, BigDecimal> result = new LinkedHashMap<>();
        int count = 0;
        for (Map.Entry<Long, BigDecimal> entry : list) {
            // Stops once top entries are copied, so a map smaller than top is returned whole.
            if (count >= top) {
                break;
            }
            result.put(entry.getKey(), entry.getValue());
            count++;
        }
        return result;
    }

}
