/*
 * Base for tree-coded records whose codigo uses dot-separated segments, where the depth of a
 * record is derived from its code.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Hierarquia;

import java.util.List;

public abstract class HierarquiaRN<T extends Hierarquia> extends BaseRN<T> {

    protected HierarquiaRN(Class<T> classe) {
        super(classe);
    }

    /** The group itself included, top level first. */
    public List<T> buscaHierarquiasPais(String codigo) {
        // Ancestors match by prefix. For '1.2.3', rows '1' and '1.2' satisfy '1.2.3' LIKE codigo
        // || '.%', and '1.2.3' itself matches by equality.
        return listar("codigo = ? OR ? LIKE codigo || '.%' ORDER BY codigo", codigo, codigo);
    }

    public int getNivel(String codigo) {
        // The level is the number of dot-separated parts, so '1.2.3' gives 3 and '1' gives 1. An
        // empty string also gives 1, because split returns one empty element.
        return codigo.split("\\.").length;
    }

    public int maximoNivel() {
        // Scans every row from buscarLista and returns 0 when there are no rows.
        return buscarLista().stream().mapToInt(h -> getNivel(h.getCodigo())).max().orElse(0);
    }
}
