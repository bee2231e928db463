package br.telnerio.stub.licenca;

/**
 * STAND-IN for the maker's licence service, which can't be had here. It always refuses: no
 * licensed feature is active, whatever is asked.
 */
public final class ServidorLicenca {

    private ServidorLicenca() {
    }

    public static boolean isLiberada(int idFuncionalidade) {
        return false;
    }
}
