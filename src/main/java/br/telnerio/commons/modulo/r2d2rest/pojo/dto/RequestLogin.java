/*
 * Adds login credentials and a branch id, idFilial, to the RequestHead fields.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RequestLogin extends RequestHead {
    /** The user's code. */
    private String usuario;
    private String senha;
    private Long idFilial;
}
