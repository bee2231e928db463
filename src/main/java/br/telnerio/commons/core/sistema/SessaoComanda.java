/*
 * Sessao subtype with no added state; its constructors only pass through, so it differs from
 * Sessao by type alone.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Usuario;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class SessaoComanda extends Sessao {

    public SessaoComanda(Usuario usuario, Filial filial) {
        super(usuario, filial);
    }
}
