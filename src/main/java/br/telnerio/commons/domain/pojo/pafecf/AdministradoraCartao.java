package br.telnerio.commons.domain.pojo.pafecf;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdministradoraCartao {

    private Long id;
    private String nome;
}
