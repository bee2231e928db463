/*
 * Lists the branches linked to a profile by joining filial with perfilfilial.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Filial;

import java.util.List;

public class PerfilFilialCommonRN {

    private static final PerfilFilialCommonRN INSTANCE = new PerfilFilialCommonRN();

    public static PerfilFilialCommonRN getInstance() {
        return INSTANCE;
    }

    public List<Filial> buscaListaFilialPorIdPerfil(Long idPerfil) {
        // If a branch is linked to the same profile more than once, it appears once per link in
        // the result, ordered by branch id.
        return new Sql("SELECT f.* FROM filial f JOIN perfilfilial p ON p.idFilial = f.id WHERE p.idPerfil = ? ORDER BY f.id",
                idPerfil).getLista(Filial.class);
    }
}
