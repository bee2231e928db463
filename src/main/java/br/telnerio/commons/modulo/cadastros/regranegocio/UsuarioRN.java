package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Usuario;

public class UsuarioRN extends BaseRN<Usuario> {

    private static final UsuarioRN INSTANCE = new UsuarioRN();

    private UsuarioRN() {
        super(Usuario.class);
    }

    public static UsuarioRN getInstance() {
        return INSTANCE;
    }
}
