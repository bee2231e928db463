/*
 * Lists the component rows of a kit product from the kit table, ordered by id.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.Kit;

import java.util.List;

public class KitRN extends BaseRN<Kit> {

    private static final KitRN INSTANCE = new KitRN();

    private KitRN() {
        super(Kit.class);
    }

    public static KitRN getInstance() {
        return INSTANCE;
    }

    public List<Kit> buscarListaPorIdProdutoKit(Sessao sessao, Long idProdutoKit) {
        // An empty list means no components are recorded for the product.
        return listar("idProdutoKit = ? ORDER BY id", idProdutoKit);
    }
}
