/*
 * Per-user preferences, here whether mobile sales queries are shown.
 */
package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PreferenciaUsuario {

    private Long id;
    private Long idUsuario;
    private boolean mostrarConsultaVendasMobile;
}
