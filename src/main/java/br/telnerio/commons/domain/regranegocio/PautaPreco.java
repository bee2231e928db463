/*
 * Holder of an id, a code and a name, with Lombok accessors.
 */
package br.telnerio.commons.domain.regranegocio;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PautaPreco {

    private Long id;
    private String codigo;
    private String nome;
}
