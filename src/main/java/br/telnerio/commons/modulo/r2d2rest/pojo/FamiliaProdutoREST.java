/*
 * Family form of HierarquiaREST; every field is copied by the parent constructor.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import br.telnerio.commons.domain.pojo.Hierarquia;

public class FamiliaProdutoREST extends HierarquiaREST {

    public FamiliaProdutoREST(Hierarquia familia) {
        super(familia);
    }
}
