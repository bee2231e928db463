/*
 * Pages through product family records; all other behaviour comes from HierarquiaRN.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.FamiliaProduto;
import br.telnerio.commons.domain.regranegocio.HierarquiaRN;

import java.util.List;

public class FamiliaProdutoRN extends HierarquiaRN<FamiliaProduto> {

    private static final FamiliaProdutoRN INSTANCE = new FamiliaProdutoRN();

    private FamiliaProdutoRN() {
        super(FamiliaProduto.class);
    }

    public static FamiliaProdutoRN getInstance() {
        return INSTANCE;
    }

    /** pagina from 0. */
    public List<FamiliaProduto> buscaHierarquiasPaisPaginada(Integer pagina, Integer limite) {
        // Only codes without a dot are kept; pagina 2 with limite 20 gives OFFSET 40, so rows 41
        // to 60 in code order.
        return listar("codigo NOT LIKE ? ORDER BY codigo LIMIT ? OFFSET ?", "%.%", limite, pagina * limite);
    }
}
