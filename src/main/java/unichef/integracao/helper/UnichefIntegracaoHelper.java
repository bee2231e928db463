package unichef.integracao.helper;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Entidade;

import java.util.List;

public final class UnichefIntegracaoHelper {

    /** The entity that the integration of that type knows by that id, or null. */
    public static Entidade buscarEntidadePorIdIntegracao(Integer tipoIntegracao, String idIntegracao) {
        List<Entidade> lista = new Sql("SELECT e.* FROM entidade e JOIN entidadeintegracao i ON i.idEntidade = e.id"
                + " WHERE i.tipoIntegracao = ? AND i.idIntegracao = ?", tipoIntegracao, idIntegracao)
                .getLista(Entidade.class);
        return lista.isEmpty() ? null : lista.get(0);
    }
}
