/*
 * Singleton BaseRN bound to PermissaoAcao, used to look up one action permission by its three key
 * columns.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.PermissaoAcao;

public class PermissaoAcaoRN extends BaseRN<PermissaoAcao> {

    private static final PermissaoAcaoRN INSTANCE = new PermissaoAcaoRN();

    private PermissaoAcaoRN() {
        super(PermissaoAcao.class);
    }

    public static PermissaoAcaoRN getInstance() {
        return INSTANCE;
    }

    public PermissaoAcao buscarPorIdPerfilIdProgramaIdAcao(Long idPerfil, int idPrograma, String idAcao) {
        // Returns the single row that matches profile, program and action, in whatever form
        // BaseRN's buscar returns when no row matches.
        return buscar("idPerfil = ? AND idPrograma = ? AND idAcao = ?", idPerfil, idPrograma, idAcao);
    }
}
