package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PontoImpressao {

    private Long id;
    private String nome;
}
