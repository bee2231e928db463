/*
 * Singleton BaseRN bound to Filial whose only addition is a named method for listing every branch.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Filial;

import java.util.List;

public class FilialRN extends BaseRN<Filial> {

    private static final FilialRN INSTANCE = new FilialRN();

    private FilialRN() {
        super(Filial.class);
    }

    public static FilialRN getInstance() {
        return INSTANCE;
    }

    public List<Filial> getFiliais() {
        // Returns every row, in the order and form that the inherited buscarLista gives.
        return buscarLista();
    }
}
