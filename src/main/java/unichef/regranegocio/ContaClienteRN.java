package unichef.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;

import unichef.pojo.ContaCliente;

public class ContaClienteRN extends BaseRN<ContaCliente> {

    private static final ContaClienteRN INSTANCE = new ContaClienteRN();

    private ContaClienteRN() {
        super(ContaCliente.class);
    }

    public static ContaClienteRN getInstance() {
        return INSTANCE;
    }
}
