/*
 * Singleton access to product group hierarchy records; every operation comes from HierarquiaRN
 * bound to HierarquiaGrupoProduto.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.pojo.HierarquiaGrupoProduto;
import br.telnerio.commons.domain.regranegocio.HierarquiaRN;

public class HierarquiaGrupoProdutoRN extends HierarquiaRN<HierarquiaGrupoProduto> {

    /**
     * Created once when the class loads; the private constructor leaves getInstance as the only
     * access.
     */
    private static final HierarquiaGrupoProdutoRN INSTANCE = new HierarquiaGrupoProdutoRN();

    private HierarquiaGrupoProdutoRN() {
        super(HierarquiaGrupoProduto.class);
    }

    public static HierarquiaGrupoProdutoRN getInstance() {
        return INSTANCE;
    }
}
