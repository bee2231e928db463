/*
 * One shared instance answers whether a feature is enabled by passing the feature's numeric id to
 * ServidorLicenca.isLiberada.
 */
package br.telnerio.commons.core.licenca;

import br.telnerio.stub.licenca.ServidorLicenca;

public class FuncionalidadeManager {

    private static final FuncionalidadeManager INSTANCE = new FuncionalidadeManager();

    public static FuncionalidadeManager getInstance() {
        return INSTANCE;
    }

    public boolean isAtiva(Funcionalidade funcionalidade) {
        return ServidorLicenca.isLiberada(funcionalidade.getId());
    }
}
