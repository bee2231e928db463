/*
 * Holds a single permission level for an action.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoPermissao;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PermissaoAcao {

    private TipoPermissao permissao;
}
