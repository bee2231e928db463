/*
 * A company, with its id and name.
 */
package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Empresa {

    private Long id;
    private String nome;
}
