package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Produto;

public class ProdutoRN extends BaseRN<Produto> {

    private static final ProdutoRN INSTANCE = new ProdutoRN();

    private ProdutoRN() {
        super(Produto.class);
    }

    public static ProdutoRN getInstance() {
        return INSTANCE;
    }
}
