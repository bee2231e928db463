/*
 * Static helpers for null-tolerant emptiness checks, stripping non-digits and formatting decimals
 * with Brazilian Portuguese symbols.
 */
package br.telnerio.commons.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;

public final class Util {

    private Util() {
    }

    /**
     * For example, "12.345-6" gives "123456", and null gives an empty string instead of throwing.
     */
    public static String apenasNumeros(String texto) {
        return texto == null ? "" : texto.replaceAll("\\D", "");
    }

    public static boolean longNullOuZero(Long valor) {
        return valor == null || valor == 0L;
    }

    /**
     * signum is used rather than equals, so 0.00 counts as zero too.
     */
    public static boolean bigDecimalNullOrZero(BigDecimal valor) {
        return valor == null || valor.signum() == 0;
    }

    public static boolean listNullOrEmpty(Collection<?> lista) {
        return lista == null || lista.isEmpty();
    }

    /**
     * Text made only of spaces also counts as empty.
     */
    public static boolean stringNullOrEmpty(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    /**
     * Rounds to casas with HALF_EVEN before formatting, so 2.345 with 2 places becomes 2.34, and
     * pattern "#,##0.00" then gives "2,34". valor must not be null.
     */
    public static String formataNumero(BigDecimal valor, String padrao, int casas) {
        DecimalFormat formato = new DecimalFormat(padrao, DecimalFormatSymbols.getInstance(new Locale("pt", "BR")));
        return formato.format(valor.setScale(casas, RoundingMode.HALF_EVEN));
    }
}
