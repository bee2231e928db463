/*
 * Wraps a list of Variacao objects, set by the constructor and read through a getter.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import br.telnerio.commons.domain.pojo.Variacao;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ResponseVariacao {
    private List<Variacao> variacoes;
}
