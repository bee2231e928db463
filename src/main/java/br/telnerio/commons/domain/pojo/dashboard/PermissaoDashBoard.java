/*
 * A dashboard code paired with a permission level.
 */
package br.telnerio.commons.domain.pojo.dashboard;

import br.telnerio.commons.domain.pojo.enuns.TipoPermissao;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PermissaoDashBoard {

    private String codigoDashBoard;
    private TipoPermissao permissao;
}
