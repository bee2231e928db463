package unipaf.helper;

import br.telnerio.commons.core.sql.Sql;

public class ReducaoZHelper {

    /** Whether just one fiscal printer (table ecf) of the branch still has its Z reduction pending. */
    public boolean ultimaEcfReduzir(String codigoFilial) {
        try (Sql sql = new Sql("SELECT COUNT(*) n FROM ecf e JOIN filial f ON f.id = e.idFilial WHERE f.codigo = ?"
                + " AND e.reducaoZPendente", codigoFilial)) {
            sql.executaQuery();
            sql.next();
            return sql.getLong("n") == 1;
        }
    }
}
