/*
 * Parses a variation string into a map of names to values that keeps their written order.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

/** Written as "name=value;name=value". */
public class VariacaoRN {

    private static final VariacaoRN INSTANCE = new VariacaoRN();

    public static VariacaoRN getInstance() {
        return INSTANCE;
    }

    public Map<String, String> stringToMap(String variacoes) {
        Map<String, String> mapa = new LinkedHashMap<>();
        if (!Util.stringNullOrEmpty(variacoes)) {
            for (String par : variacoes.split(";")) {
                String[] partes = par.split("=", 2);
                // Splitting only at the first '=' keeps any later ones in the value;
                // "cor=azul;tam" gives {cor=azul, tam=""}, and a repeated name keeps its last
                // value.
                mapa.put(partes[0].trim(), partes.length > 1 ? partes[1].trim() : "");
            }
        }
        return mapa;
    }
}
