/*
 * Holds the shared PdvLog for the logger named PDV_SRV.
 */
package unipaf.servidor;

public final class PdvSrvLog {

    public static final PdvLog PDV_SRV = new PdvLog("PDV_SRV");
}
