/*
 * Returns every promotion in force today, ordered by id, wrapped in a PromocaoREST.
 */
package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.modulo.r2d2rest.pojo.PromocaoREST;

import java.time.LocalDate;

public class PromocaoController {

    public PromocaoREST getPromocaoRest() {
        LocalDate hoje = DataHoraFactory.getData();
        // Today is bound to both placeholders and both ends are inclusive, so a promotion ending
        // today still counts.
        return new PromocaoREST(new Sql("SELECT * FROM promocao WHERE dataInicio <= ? AND dataFim >= ? ORDER BY id", hoje, hoje)
                .getLista(Promocao.class));
    }
}
