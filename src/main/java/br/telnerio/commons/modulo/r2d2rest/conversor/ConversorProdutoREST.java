package br.telnerio.commons.modulo.r2d2rest.conversor;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.regranegocio.PautaPreco;
import br.telnerio.commons.modulo.r2d2rest.pojo.ExtraREST;

public final class ConversorProdutoREST {

    /** What the products refer to besides their own rows: the price lists named in their pautaPrecoList. */
    public static ExtraREST getExtraREST() {
        ExtraREST extra = new ExtraREST();
        extra.setPautasPreco(new Sql("SELECT * FROM pautapreco ORDER BY id").getLista(PautaPreco.class));
        return extra;
    }
}
