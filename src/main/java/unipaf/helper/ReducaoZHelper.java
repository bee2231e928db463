/*
 * Returns true only when exactly one ECF of the given branch code still has reducaoZPendente set;
 * zero or several give false.
 */
package unipaf.helper;

public class ReducaoZHelper {

    public boolean ultimaEcfReduzir(String codigoFilial) {
        return new Filtro().e("f.codigo = ?", codigoFilial)
                .somar("SELECT COUNT(*) q FROM ecf e JOIN filial f ON f.id = e.idFilial AND e.reducaoZPendente").intValue() == 1;
    }
}
