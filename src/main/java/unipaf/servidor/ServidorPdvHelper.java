/*
 * Hands out sequential numbers per branch and counter type from numeracaooperacao. It draws them
 * one at a time, or as one batch covering the operacao, dav and prevenda counters.
 */
package unipaf.servidor;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServidorPdvHelper {

    private static final ServidorPdvHelper INSTANCE = new ServidorPdvHelper();

    /**
     * This order sets both the order in which numbers are drawn and the key order of the returned
     * LinkedHashMap.
     */
    private static final String[] TIPOS = {"operacao", "dav", "prevenda"};

    public static ServidorPdvHelper getInstance() {
        return INSTANCE;
    }

    public Map<String, String> gerarNumeracaoOperacao(Sessao sessao) {
        Map<String, String> numeros = new LinkedHashMap<>();
        for (String tipo : TIPOS) {
            numeros.put(tipo, String.valueOf(proximoNumero(sessao.getIdFilial(), tipo)));
        }
        return numeros;
    }

    /** The counter row is created once (a concurrent first call waits on its key), then the UPDATE locks it till the transaction ends. */
    public long proximoNumero(Long idFilial, String tipo) {
        // ON CONFLICT DO NOTHING makes the first call for a pair create the row, and later calls
        // do nothing; ultimo starts from the column's default.
        new Sql("INSERT INTO numeracaooperacao (idFilial, tipo) VALUES (?, ?) ON CONFLICT DO NOTHING", idFilial, tipo).executa();
        new Sql("UPDATE numeracaooperacao SET ultimo = ultimo + 1 WHERE idFilial = ? AND tipo = ?", idFilial, tipo).executa();
        // Reads the row just incremented in the same transaction: a counter at 41 returns 42.
        try (Sql sql = new Sql("SELECT ultimo FROM numeracaooperacao WHERE idFilial = ? AND tipo = ?", idFilial, tipo)) {
            sql.executaQuery();
            sql.next();
            return sql.getLong("ultimo");
        }
    }
}
