/*
 * Builds a map from program id to TipoPermissao for one profile, limited to the given program ids.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.enuns.TipoPermissao;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class PermissaoCommonRN {

    private static final PermissaoCommonRN INSTANCE = new PermissaoCommonRN();

    public static PermissaoCommonRN getInstance() {
        return INSTANCE;
    }

    public Map<Integer, TipoPermissao> buscarPermissoesUniplusMobile(Long idPerfil, Integer[] idProgramas) {
        // LinkedHashMap keeps the ascending idPrograma order produced by the query.
        Map<Integer, TipoPermissao> permissoes = new LinkedHashMap<>();
        try (Sql sql = new Sql("SELECT * FROM permissao WHERE idPerfil = ? ORDER BY idPrograma", idPerfil)) {
            sql.executaQuery();
            while (sql.next()) {
                // Every permission row of the profile is read and filtered in Java. Only program
                // ids present in idProgramas are kept, and a later row with the same id replaces
                // the earlier one. A null idProgramas array throws at Arrays.asList.
                if (Arrays.asList(idProgramas).contains(sql.getInt("idPrograma"))) {
                    // The stored integer is turned into the TipoPermissao enum through
                    // BeanUtil.converter.
                    permissoes.put(sql.getInt("idPrograma"), (TipoPermissao) BeanUtil.converter(sql.getInt("permissao"), TipoPermissao.class));
                }
            }
        }
        return permissoes;
    }
}
