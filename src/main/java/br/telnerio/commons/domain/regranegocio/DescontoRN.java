/*
 * Decides whether a DAV item may take a discount by reading the product's permiteDesconto flag
 * through ProdutoRN.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;

public class DescontoRN {

    private static final DescontoRN INSTANCE = new DescontoRN();

    public static DescontoRN getInstance() {
        return INSTANCE;
    }

    public boolean isItemPermiteDesconto(Filial filial, DavItem item, Produto produto) {
        // Only an explicit FALSE blocks the discount. A null or absent permiteDesconto value
        // counts as permitted.
        return !Boolean.FALSE.equals(ProdutoRN.getInstance().buscarValorPorID(item.getIdproduto(), "permiteDesconto"));
    }
}
