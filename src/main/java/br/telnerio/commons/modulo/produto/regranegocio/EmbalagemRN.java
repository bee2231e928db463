/*
 * Returns a product's packagings, ordered by id, whose TipoEmbalagem is in the given list.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;

import java.util.List;
import java.util.stream.Collectors;

public class EmbalagemRN extends BaseRN<Embalagem> {

    private static final EmbalagemRN INSTANCE = new EmbalagemRN();

    private EmbalagemRN() {
        super(Embalagem.class);
    }

    public static EmbalagemRN getInstance() {
        return INSTANCE;
    }

    public List<Embalagem> buscarPorProduto(Long idProduto, List<TipoEmbalagem> tipos) {
        // The type filter runs in memory after every packaging of the product is loaded; tipos
        // must be non-null, and an empty tipos gives an empty result.
        return listar("idProduto = ? ORDER BY id", idProduto).stream().filter(e -> tipos.contains(e.getTipoEmbalagem()))
                .collect(Collectors.toList());
    }
}
