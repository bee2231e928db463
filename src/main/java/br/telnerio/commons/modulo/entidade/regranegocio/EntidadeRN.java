package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Entidade;

public class EntidadeRN extends BaseRN<Entidade> {

    private static final EntidadeRN INSTANCE = new EntidadeRN();

    private EntidadeRN() {
        super(Entidade.class);
    }

    public static EntidadeRN getInstance() {
        return INSTANCE;
    }
}
