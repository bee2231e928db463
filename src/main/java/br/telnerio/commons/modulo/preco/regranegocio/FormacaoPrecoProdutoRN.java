package br.telnerio.commons.modulo.preco.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.FormacaoPrecoProduto;

public class FormacaoPrecoProdutoRN extends BaseRN<FormacaoPrecoProduto> {

    private static final FormacaoPrecoProdutoRN INSTANCE = new FormacaoPrecoProdutoRN();

    private FormacaoPrecoProdutoRN() {
        super(FormacaoPrecoProduto.class);
    }

    public static FormacaoPrecoProdutoRN getInstance() {
        return INSTANCE;
    }
}
