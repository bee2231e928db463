/*
 * A card administrator with id and name, and getters only.
 */
package br.telnerio.commons.domain.pojo.pafecf;

import lombok.Getter;

@Getter
public class AdministradoraCartao {

    private Long id;
    private String nome;
}
