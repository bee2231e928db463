/*
 * Reads the timestamp stored as the last dashboard task run for the session's branch from the
 * configuracao table, opening and closing its own Sql per call.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;

import java.time.LocalDateTime;

public class ConfiguracaoCommonRN {

    private static final ConfiguracaoCommonRN INSTANCE = new ConfiguracaoCommonRN();

    public static ConfiguracaoCommonRN getInstance() {
        return INSTANCE;
    }

    public LocalDateTime buscarDataUltimaExecucaoTarefaDashBoard(Sessao sessao) {
        try (Sql sql = new Sql("SELECT dataUltimaExecucaoTarefaDashBoard FROM configuracao WHERE idFilial = ?",
                sessao.getIdFilial())) {
            sql.executaQuery();
            // If no row exists for the branch, the result is null. If several rows exist, only the
            // first row the cursor returns is read.
            return sql.next() ? sql.getDataHora("dataUltimaExecucaoTarefaDashBoard") : null;
        }
    }
}
