package unipaf.helper;

public class ReducaoZHelper {

    /** Whether just one fiscal printer of the branch has its Z reduction pending. */
    public boolean ultimaEcfReduzir(String codigoFilial) {
        return new Filtro().e("f.codigo = ?", codigoFilial)
                .somar("SELECT COUNT(*) q FROM ecf e JOIN filial f ON f.id = e.idFilial AND e.reducaoZPendente").intValue() == 1;
    }
}
