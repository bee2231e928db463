/*
 * Reads product EAN codes for the mobile side in two ways: grouped by product for a list of ids,
 * or all rows one page at a time.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.ProdutoEan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unichef.unimobile.pojo.ProdutoEanRP;

public class ProdutoEanRN extends BaseRN<ProdutoEan> {

    private static final ProdutoEanRN INSTANCE = new ProdutoEanRN();

    private ProdutoEanRN() {
        super(ProdutoEan.class);
    }

    public static ProdutoEanRN getInstance() {
        return INSTANCE;
    }

    public HashMap<Long, List<ProdutoEanRP>> getProdutosEANListMobile(List<Long> idsProdutos) {
        HashMap<Long, List<ProdutoEanRP>> mapa = new HashMap<>();
        // The cast keeps the id array a single ANY(?) parameter; a product with no EAN gets no key
        // in the map.
        for (ProdutoEan ean : listar("idProduto = ANY(?) ORDER BY id", (Object) idsProdutos.toArray(new Long[0]))) {
            mapa.computeIfAbsent(ean.getIdProduto(), id -> new ArrayList<>()).add(new ProdutoEanRP(ean.getEan()));
        }
        return mapa;
    }

    public List<ProdutoEan> getProdutosEANListMobile(Integer limite, Integer pagina) {
        // pagina counts from 0, so limite 100 and pagina 3 give OFFSET 300.
        return listar("1 = 1 ORDER BY id LIMIT ? OFFSET ?", limite, pagina * limite);
    }
}
