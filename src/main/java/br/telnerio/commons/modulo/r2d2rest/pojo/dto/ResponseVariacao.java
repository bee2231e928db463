package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import br.telnerio.commons.domain.pojo.Variacao;

import java.util.List;

import lombok.*;

@Getter
@AllArgsConstructor
public class ResponseVariacao {
    private List<Variacao> variacoes;
}
