/*
 * Wraps hierarchy records as REST objects: all product groups from HierarquiaGrupoProdutoRN, or a
 * family list the caller has already loaded.
 */
package br.telnerio.commons.modulo.r2d2rest.controller;

import br.telnerio.commons.domain.pojo.FamiliaProduto;
import br.telnerio.commons.modulo.produto.regranegocio.HierarquiaGrupoProdutoRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.FamiliaProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.HierarquiaREST;

import java.util.List;

public class HierarquiaController {

    public List<HierarquiaREST> getListGrupos() {
        // Each record becomes a new HierarquiaREST by property copy.
        return HierarquiaGrupoProdutoRN.getInstance().buscarLista().stream().map(HierarquiaREST::new).toList();
    }

    public List<FamiliaProdutoREST> getFamiliaProdutoREST(List<FamiliaProduto> familias) {
        return familias.stream().map(FamiliaProdutoREST::new).toList();
    }
}
