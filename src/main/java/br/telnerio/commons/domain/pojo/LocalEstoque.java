/*
 * A stock location, with its id, code and name.
 */
package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LocalEstoque {

    private Long id;
    private String codigo;
    private String nome;
}
