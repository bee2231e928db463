/*
 * Shared business-rule object for ContaCliente. It queries open accounts through the inherited
 * listar and buscar helpers, loads an account's items and totals them. buscarAberta fills the item
 * list before returning, so getTotal can be applied to its result directly.
 */
package unichef.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sql.Sql;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import unichef.pojo.ContaCliente;
import unichef.pojo.ContaClienteItem;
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
        // The cutoff is midnight at the start of data, so only accounts opened on earlier days
        // qualify: one opened the day before at 23:59 counts, and one opened at 00:00 on data does
        // not.
        return listar("status = ? AND dataAbertura < ?", StatusContaCliente.ABERTA, data.atStartOfDay());
    }

    public ContaCliente buscarAberta(Long idFilial, String hash, Integer numero, boolean comanda) {
        // A non-null hash takes precedence; numero and comanda are then ignored.
        ContaCliente conta = hash != null ? buscar("status = ? AND idFilial = ? AND hash = ?", StatusContaCliente.ABERTA, idFilial, hash)
                : buscar("status = ? AND idFilial = ? AND numero = ? AND comanda = ?", StatusContaCliente.ABERTA, idFilial, numero, comanda);
        if (conta != null) {
            // Items are loaded, in id order, only for a found account.
            conta.setItens(new Sql("SELECT * FROM contaclienteitem WHERE idContaCliente = ? ORDER BY id", conta.getId())
                    .getLista(ContaClienteItem.class));
        }
        return conta;
    }

    /**
     * Returns accounts without loading their items here.
     */
    public List<ContaCliente> buscarAbertas(Long idFilial, boolean comanda) {
        return listar("status = ? AND idFilial = ? AND comanda = ?", StatusContaCliente.ABERTA, idFilial, comanda);
    }

    public BigDecimal getTotal(ContaCliente conta) {
        // Cancelled items are skipped, and an empty list gives BigDecimal.ZERO. A null total on a
        // kept item makes add throw NullPointerException. Items of 10.00, 5.50 (cancelled) and
        // 3.00 give 13.00.
        return conta.getItens().stream().filter(i -> !i.isCancelado()).map(ContaClienteItem::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
