package br.telnerio.stub.licenca;

/** STAND-IN for the licence service: it always refuses, so no licensed feature is active. */
public final class ServidorLicenca {

    private ServidorLicenca() {
    }

    public static boolean isLiberada(int idFuncionalidade) {
        return false;
    }

    public static boolean isPosIntegradoLiberado(Long idPosIntegrado) {
        return false;
    }
}
