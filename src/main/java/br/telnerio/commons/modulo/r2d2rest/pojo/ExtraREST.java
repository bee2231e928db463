/*
 * Holds the price lists in one field that is set only through the all-arguments constructor and
 * has no setter.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.regranegocio.PautaPreco;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ExtraREST {
    private List<PautaPreco> pautasPreco;
}
