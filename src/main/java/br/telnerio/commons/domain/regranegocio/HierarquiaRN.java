package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Hierarquia;

/** The rules of a group hierarchy whose dotted codes give each group's level and parents. */
public abstract class HierarquiaRN<T extends Hierarquia> extends BaseRN<T> {

    protected HierarquiaRN(Class<T> classe) {
        super(classe);
    }
}
