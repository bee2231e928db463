/*
 * Singleton access to unit-of-measure records; all behaviour comes from BaseRN bound to
 * Unidademedida.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Unidademedida;

public class UnidademedidaRN extends BaseRN<Unidademedida> {

    private static final UnidademedidaRN INSTANCE = new UnidademedidaRN();

    private UnidademedidaRN() {
        super(Unidademedida.class);
    }

    public static UnidademedidaRN getInstance() {
        return INSTANCE;
    }
}
