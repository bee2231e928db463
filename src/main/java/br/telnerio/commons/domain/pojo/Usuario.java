/*
 * An application user, with credentials, flags, profile and preferences.
 */
package br.telnerio.commons.domain.pojo;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Usuario {

    private Long id;
    private String codigo;
    private String nome;
    /**
     * Jackson skips senha both when writing and when reading JSON.
     */
    @JsonIgnore
    private String senha;
    private Boolean inativo;
    private boolean administrador;
    private Long idPerfil;
    private PreferenciaUsuario preferenciaUsuario;
    private boolean supervisor;
}
