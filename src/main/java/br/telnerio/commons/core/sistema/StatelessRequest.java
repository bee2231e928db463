package br.telnerio.commons.core.sistema;

import lombok.Getter;
import lombok.Setter;

/** A PDV terminal's request: the terminal sends its session inside the JSON body. */
@Getter
@Setter
public class StatelessRequest {

    private Sessao sessao;
}
