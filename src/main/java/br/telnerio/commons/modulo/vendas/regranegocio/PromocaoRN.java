/*
 * Provides one eagerly created, shared BaseRN for Promocao through getInstance. The private
 * constructor prevents other instances, and all behavior is inherited.
 */
package br.telnerio.commons.modulo.vendas.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Promocao;

public class PromocaoRN extends BaseRN<Promocao> {

    private static final PromocaoRN INSTANCE = new PromocaoRN();

    private PromocaoRN() {
        super(Promocao.class);
    }

    public static PromocaoRN getInstance() {
        return INSTANCE;
    }
}
