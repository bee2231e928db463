/*
 * Lists stock locations, with an option to include inactive ones, directly through Sql.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.LocalEstoque;

import java.util.List;

public class LocalEstoqueCommonRN {

    private static final LocalEstoqueCommonRN INSTANCE = new LocalEstoqueCommonRN();

    public static LocalEstoqueCommonRN getInstance() {
        return INSTANCE;
    }

    public List<LocalEstoque> buscarLista(boolean incluirInativos) {
        // When incluirInativos is true, the OR lets every row pass. When it is false, only rows
        // whose inativo is FALSE remain, so a null inativo is excluded.
        return new Sql("SELECT * FROM localestoque WHERE inativo = FALSE OR ? ORDER BY id", incluirInativos).getLista(LocalEstoque.class);
    }
}
