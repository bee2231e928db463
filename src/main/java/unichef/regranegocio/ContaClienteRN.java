package unichef.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;

import java.time.LocalDate;
import java.util.List;

import unichef.pojo.ContaCliente;
import unichef.pojo.StatusContaCliente;

public class ContaClienteRN extends BaseRN<ContaCliente> {

    private static final ContaClienteRN INSTANCE = new ContaClienteRN();

    private ContaClienteRN() {
        super(ContaCliente.class);
    }

    public static ContaClienteRN getInstance() {
        return INSTANCE;
    }

    public List<ContaCliente> getContasClienteParaCancelar(LocalDate data) {
        return listar("status = ? AND dataAbertura < ?", StatusContaCliente.ABERTA, data.atStartOfDay());
    }
}
