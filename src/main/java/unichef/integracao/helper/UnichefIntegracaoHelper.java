/*
 * Looks up an Entidade through its entidadeintegracao link, by integration type and external id.
 */
package unichef.integracao.helper;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Entidade;

public final class UnichefIntegracaoHelper {

    public static Entidade buscarEntidadePorIdIntegracao(Integer tipoIntegracao, String idIntegracao) {
        // The query has no ORDER BY, so when several rows match, the database decides which one
        // comes first. No match returns null.
        return new Sql("SELECT e.* FROM entidade e JOIN entidadeintegracao i ON i.idEntidade = e.id"
                + " WHERE i.tipoIntegracao = ? AND i.idIntegracao = ?", tipoIntegracao, idIntegracao)
                .getLista(Entidade.class).stream().findFirst().orElse(null);
    }
}
