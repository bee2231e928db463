/*
 * A device with the user and the branch it belongs to.
 */
package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Dispositivo {

    private Long idUsuario;
    private Long idFilial;
}
