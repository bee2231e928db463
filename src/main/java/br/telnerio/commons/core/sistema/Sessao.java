/*
 * Holds the acting user and branch, both as ids plus branch code and as loaded Usuario and Filial
 * objects. The full constructor fills everything from loaded objects. Otherwise getUsuario and
 * getFilial fetch through UsuarioRN and FilialRN when the id is set and keep the result. With no
 * id set, they return null.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.UsuarioRN;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/** From JSON only ids and codes arrive: the user and the branch load on first use. */
@Getter
@Setter
@NoArgsConstructor
public class Sessao {

    private Long idUsuario;
    private Long idFilial;
    private String codigoFilial;
    private Usuario usuario;
    private Filial filial;

    /**
     * Both arguments must be non-null, since their ids and the branch code are copied at once.
     */
    public Sessao(Usuario usuario, Filial filial) {
        this.usuario = usuario;
        this.filial = filial;
        idUsuario = usuario.getId();
        idFilial = filial.getId();
        codigoFilial = filial.getCodigo();
    }

    public Usuario getUsuario() {
        // A lookup that returns null is not remembered, so the query runs again on the next call.
        if (usuario == null && idUsuario != null) {
            usuario = UsuarioRN.getInstance().buscarPorId(idUsuario);
        }
        return usuario;
    }

    public Filial getFilial() {
        if (filial == null && idFilial != null) {
            filial = FilialRN.getInstance().buscarPorId(idFilial);
        }
        return filial;
    }

    public String getCodigoFilial() {
        // Prefers the stored code; only when it is null is the branch loaded and its code
        // returned, without being stored. Null if there is no branch either.
        return codigoFilial == null && getFilial() != null ? filial.getCodigo() : codigoFilial;
    }
}
