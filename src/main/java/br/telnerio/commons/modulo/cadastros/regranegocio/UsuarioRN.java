/*
 * Singleton BaseRN for Usuario that overrides the single-row lookup, so a user found through
 * buscar also carries a preference object.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.PreferenciaUsuario;
import br.telnerio.commons.domain.pojo.Usuario;

import java.util.List;

public class UsuarioRN extends BaseRN<Usuario> {

    private static final UsuarioRN INSTANCE = new UsuarioRN();

    private UsuarioRN() {
        super(Usuario.class);
    }

    public static UsuarioRN getInstance() {
        return INSTANCE;
    }

    @Override
    protected Usuario buscar(String condicao, Object... parametros) {
        // The inherited lookup runs first, and preferences are attached only when a user was
        // found.
        Usuario usuario = super.buscar(condicao, parametros);
        if (usuario != null) {
            List<PreferenciaUsuario> preferencias = new Sql("SELECT * FROM preferenciausuario WHERE idUsuario = ?",
                    usuario.getId()).getLista(PreferenciaUsuario.class);
            // With no preference row, a new empty PreferenciaUsuario is attached. With several
            // rows, the first one returned is used, and the query has no ORDER BY.
            usuario.setPreferenciaUsuario(preferencias.isEmpty() ? new PreferenciaUsuario() : preferencias.get(0));
        }
        return usuario;
    }
}
