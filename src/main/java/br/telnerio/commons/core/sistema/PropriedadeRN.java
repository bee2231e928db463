/*
 * Reads per-branch configuration values from the propriedade table as text and converts them to
 * int, boolean or BigDecimal, through one shared instance.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Filial;

import java.math.BigDecimal;

/** A branch without a propriedade row gets the getter's default. */
public class PropriedadeRN {

    private static final PropriedadeRN INSTANCE = new PropriedadeRN();

    public static PropriedadeRN getInstance() {
        return INSTANCE;
    }

    private String getValor(Filial filial, int idPropriedade) {
        // A null filial binds NULL for idFilial, and an = comparison with NULL matches no row, so
        // the getter's default results.
        try (Sql sql = new Sql("SELECT valor FROM propriedade WHERE idFilial = ? AND idPropriedade = ?",
                filial == null ? null : filial.getId(), idPropriedade)) {
            sql.executaQuery();
            // Only the first matching row is read.
            return sql.next() ? sql.getString("valor") : null;
        }
    }

    public int getPropriedadeInt(Filial filial, int idPropriedade) {
        String valor = getValor(filial, idPropriedade);
        // The value is trimmed before parsing; non-numeric text throws NumberFormatException.
        return valor == null ? 0 : Integer.parseInt(valor.trim());
    }

    public boolean getPropriedadeBoolean(Filial filial, int idPropriedade) {
        String valor = getValor(filial, idPropriedade);
        // Only "true" in any letter case, or "1", counts as true; "0", "yes" or any other text
        // gives false.
        return valor != null && (valor.trim().equalsIgnoreCase("true") || valor.trim().equals("1"));
    }

    public BigDecimal getPropriedadeBigDecimal(Filial filial, int idPropriedade) {
        String valor = getValor(filial, idPropriedade);
        return valor == null ? BigDecimal.ZERO : new BigDecimal(valor.trim());
    }
}
