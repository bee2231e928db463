/*
 * Reads and writes per-terminal key/value settings, scoped by the session's branch and the
 * request's pdv. It also fetches the server parameters row.
 */
package unipaf.helper;

import br.telnerio.commons.core.sql.Sql;

import java.util.Map;

import unipaf.dto.pdv.BuscaConfiguracaoPdvRequest;
import unipaf.dto.pdv.BuscaConfiguracaoPdvResponse;
import unipaf.dto.pdv.GravaConfiguracaoPdvRequest;
import unipaf.pojo.ParametrosServidorPdv;

public class PDVConfHelper {

    public BuscaConfiguracaoPdvResponse buscarConfiguracoes(BuscaConfiguracaoPdvRequest request) {
        BuscaConfiguracaoPdvResponse response = new BuscaConfiguracaoPdvResponse();
        try (Sql sql = new Sql("SELECT chave, valor FROM configuracaopdv WHERE idFilial = ? AND pdv = ?",
                request.getSessao().getIdFilial(), request.getPdv())) {
            sql.executaQuery();
            while (sql.next()) {
                // Each chave becomes one map entry; if a key appeared twice, the later row would
                // overwrite the earlier.
                response.getConfiguracoes().put(sql.getString("chave"), sql.getString("valor"));
            }
        }
        return response;
    }

    public void gravarConfiguracao(GravaConfiguracaoPdvRequest request) {
        for (Map.Entry<String, String> configuracao : request.getConfiguracoes().entrySet()) {
            // H2's MERGE ... KEY inserts the entry, or overwrites the value of the existing row
            // with the same branch, pdv and chave. Each entry runs as its own statement.
            new Sql("MERGE INTO configuracaopdv (idFilial, pdv, chave, valor) KEY (idFilial, pdv, chave) VALUES (?, ?, ?, ?)",
                    request.getSessao().getIdFilial(), request.getPdv(), configuracao.getKey(), configuracao.getValue()).executa();
        }
    }

    public ParametrosServidorPdv getParametrosServidorPrimario() {
        // No filter is applied: the first row returned is used, and null comes back when the table
        // is empty.
        return new Sql("SELECT * FROM parametrosservidorpdv").getLista(ParametrosServidorPdv.class).stream().findFirst().orElse(null);
    }
}
