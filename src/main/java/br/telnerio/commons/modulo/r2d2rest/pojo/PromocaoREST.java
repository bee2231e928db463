/*
 * Wraps a list of Promocao objects, set by the constructor and read through a generated getter.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.Promocao;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class PromocaoREST {
    private List<Promocao> promocoes;
}
