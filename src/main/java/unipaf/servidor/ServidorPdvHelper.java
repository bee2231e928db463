package unipaf.servidor;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServidorPdvHelper {

    private static final ServidorPdvHelper INSTANCE = new ServidorPdvHelper();

    /** The documents that the terminals number from the server: operations, DAVs and pre-sales. */
    private static final String[] TIPOS = {"operacao", "dav", "prevenda"};

    public static ServidorPdvHelper getInstance() {
        return INSTANCE;
    }

    /** The next number of each kind for the session's branch. */
    public Map<String, String> gerarNumeracaoOperacao(Sessao sessao) {
        Map<String, String> numeros = new LinkedHashMap<>();
        for (String tipo : TIPOS) {
            numeros.put(tipo, String.valueOf(proximoNumero(sessao.getIdFilial(), tipo)));
        }
        return numeros;
    }

    /**
     * The branch counter's next number (table numeracaooperacao). The UPDATE locks the row until the
     * transaction ends, and the unique key refuses a second first row, so no number is given twice.
     */
    public long proximoNumero(Long idFilial, String tipo) {
        if (new Sql("UPDATE numeracaooperacao SET ultimo = ultimo + 1 WHERE idFilial = ? AND tipo = ?", idFilial, tipo).executa() == 0) {
            new Sql("INSERT INTO numeracaooperacao (idFilial, tipo, ultimo) VALUES (?, ?, 1)", idFilial, tipo).executa();
        }
        try (Sql sql = new Sql("SELECT ultimo FROM numeracaooperacao WHERE idFilial = ? AND tipo = ?", idFilial, tipo)) {
            sql.executaQuery();
            sql.next();
            return sql.getLong("ultimo");
        }
    }
}
