package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Hierarquia {

    private Long id;
    /** Dotted code: 01.02.003 is at level 3, under 01.02 and 01. */
    private String codigo;
    private String nome;
}
