/*
 * Reads the replicadorlog table. getUltimoId gives the highest id, and buscarListaApos returns
 * every row after a given id in ascending order, so a reader can move forward from an id it has
 * kept.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.replicador.ReplicadorLog;

import java.util.List;

public class ReplicadorLogRN extends BaseRN<ReplicadorLog> {

    private static final ReplicadorLogRN INSTANCE = new ReplicadorLogRN();

    private ReplicadorLogRN() {
        super(ReplicadorLog.class);
    }

    public static ReplicadorLogRN getInstance() {
        return INSTANCE;
    }

    public Long getUltimoId() {
        // COALESCE turns an empty table's NULL maximum into 0, so the single result row always
        // holds a number.
        try (Sql sql = new Sql("SELECT COALESCE(MAX(id), 0) id FROM replicadorlog")) {
            sql.executaQuery();
            sql.next();
            return sql.getLong("id");
        }
    }

    public List<ReplicadorLog> buscarListaApos(long id) {
        return listar("id > ? ORDER BY id", id);
    }
}
