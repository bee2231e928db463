package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.Hierarquia;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HierarquiaREST {
    private Long id;
    private String codigo;
    private String nome;

    public HierarquiaREST(Hierarquia hierarquia) {
        id = hierarquia.getId();
        codigo = hierarquia.getCodigo();
        nome = hierarquia.getNome();
    }
}
