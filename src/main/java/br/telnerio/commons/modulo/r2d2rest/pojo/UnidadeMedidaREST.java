package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.Unidademedida;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UnidadeMedidaREST {
    private Long id;
    private String codigo;
    private String nome;

    public UnidadeMedidaREST(Unidademedida unidade) {
        id = unidade.getId();
        codigo = unidade.getCodigo();
        nome = unidade.getNome();
    }
}
