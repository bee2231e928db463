/*
 * Creates a Unidademedida subclass instance whose bean properties are copied from an existing
 * Unidademedida with Spring's BeanUtils.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.Unidademedida;

import org.springframework.beans.BeanUtils;

public class UnidadeMedidaREST extends Unidademedida {

    public UnidadeMedidaREST(Unidademedida unidade) {
        BeanUtils.copyProperties(unidade, this);
    }
}
