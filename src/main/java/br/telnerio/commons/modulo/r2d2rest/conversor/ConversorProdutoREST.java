/*
 * Wraps all price lists, ordered by id, in an ExtraREST.
 */
package br.telnerio.commons.modulo.r2d2rest.conversor;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.regranegocio.PautaPreco;
import br.telnerio.commons.modulo.r2d2rest.pojo.ExtraREST;

public final class ConversorProdutoREST {

    public static ExtraREST getExtraREST() {
        return new ExtraREST(new Sql("SELECT * FROM pautapreco ORDER BY id").getLista(PautaPreco.class));
    }
}
