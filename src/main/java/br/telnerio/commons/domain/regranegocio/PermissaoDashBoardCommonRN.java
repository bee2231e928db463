/*
 * Lists the dashboard permission rows of one profile, mapped straight into PermissaoDashBoard
 * beans.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.dashboard.PermissaoDashBoard;

import java.util.List;

public class PermissaoDashBoardCommonRN {

    private static final PermissaoDashBoardCommonRN INSTANCE = new PermissaoDashBoardCommonRN();

    public static PermissaoDashBoardCommonRN getInstance() {
        return INSTANCE;
    }

    public List<PermissaoDashBoard> buscarPorPerfilWeb(Long idPerfil) {
        // Rows come back in id order, and a profile with no rows gives an empty list.
        return new Sql("SELECT * FROM permissaodashboard WHERE idPerfil = ? ORDER BY id", idPerfil).getLista(PermissaoDashBoard.class);
    }
}
