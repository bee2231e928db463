/*
 * A hierarchy record copied for REST use, with matching properties filled by Spring BeanUtils from
 * the given instance.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.Hierarquia;

import org.springframework.beans.BeanUtils;

public class HierarquiaREST extends Hierarquia {

    public HierarquiaREST(Hierarquia hierarquia) {
        BeanUtils.copyProperties(hierarquia, this);
    }
}
