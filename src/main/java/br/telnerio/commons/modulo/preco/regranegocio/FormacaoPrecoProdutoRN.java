package br.telnerio.commons.modulo.preco.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.FormacaoPrecoProduto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unichef.unimobile.pojo.PrecoRP;

public class FormacaoPrecoProdutoRN extends BaseRN<FormacaoPrecoProduto> {

    private static final FormacaoPrecoProdutoRN INSTANCE = new FormacaoPrecoProdutoRN();

    private FormacaoPrecoProdutoRN() {
        super(FormacaoPrecoProduto.class);
    }

    public static FormacaoPrecoProdutoRN getInstance() {
        return INSTANCE;
    }

    /** The products' prices in the price lists, by product id. */
    public HashMap<Long, List<PrecoRP>> buscarPrecosPorProdutosMobile(List<Long> idsProdutos) {
        HashMap<Long, List<PrecoRP>> mapa = new HashMap<>();
        for (FormacaoPrecoProduto formacao : listar("idProduto = ANY(?) AND idPautaPreco IS NOT NULL ORDER BY idPautaPreco",
                (Object) idsProdutos.toArray(new Long[0]))) {
            mapa.computeIfAbsent(formacao.getIdProduto(), id -> new ArrayList<>())
                    .add(new PrecoRP(formacao.getIdPautaPreco(), formacao.getPreco()));
        }
        return mapa;
    }
}
