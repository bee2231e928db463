/*
 * A print point with id and name, and getters only.
 */
package br.telnerio.commons.domain.pojo;

import lombok.Getter;

@Getter
public class PontoImpressao {

    private Long id;
    private String nome;
}
