/*
 * Singleton BaseRN bound to Empresa with no extra queries, created once when the class loads.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Empresa;

public class EmpresaRN extends BaseRN<Empresa> {

    private static final EmpresaRN INSTANCE = new EmpresaRN();

    private EmpresaRN() {
        super(Empresa.class);
    }

    public static EmpresaRN getInstance() {
        return INSTANCE;
    }
}
