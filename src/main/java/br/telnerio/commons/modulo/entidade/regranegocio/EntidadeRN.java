/*
 * Entity queries: the credit limit with its used and available amounts, the prepaid balance,
 * lookup by CPF or CNPJ, listing by type, and a check for a duplicate state registration. The
 * credit limit and the prepaid balance are computed with their own Sql, while the other queries go
 * through the inherited listar.
 */
package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.LimiteCreditoEntidade;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class EntidadeRN extends BaseRN<Entidade> {

    private static final EntidadeRN INSTANCE = new EntidadeRN();

    private EntidadeRN() {
        super(Entidade.class);
    }

    public static EntidadeRN getInstance() {
        return INSTANCE;
    }

    /** The limit for the payment method, else for any; null when none. */
    public LimiteCreditoEntidade buscaLimiteCredito(Long idEntidade, Long idFormaPagamento) {
        // NULLS LAST puts a limit specific to the payment method ahead of the generic one. With a
        // null idFormaPagamento the equality never matches, so only a generic row can be found.
        List<LimiteCreditoEntidade> limites = new Sql("SELECT * FROM limitecreditoentidade WHERE idEntidade = ?"
                + " AND (idFormaPagamento = ? OR idFormaPagamento IS NULL) ORDER BY idFormaPagamento NULLS LAST",
                idEntidade, idFormaPagamento).getLista(LimiteCreditoEntidade.class);
        if (limites.isEmpty()) {
            return null;
        }
        LimiteCreditoEntidade limite = limites.get(0);
        // The used amount is the sum of saldo over all receivables of the entity, whatever the
        // payment method, and no receivables gives 0.
        try (Sql sql = new Sql("SELECT COALESCE(SUM(saldo), 0) AS utilizado FROM documentoreceber WHERE idEntidade = ?",
                idEntidade)) {
            sql.executaQuery();
            sql.next();
            limite.setUtilizado(sql.getBigDecimal("utilizado"));
        }
        // A limit of 1000 with 350 used gives an available amount of 650, and the amount goes
        // negative when usage exceeds the limit.
        limite.setDisponivel(limite.getLimite().subtract(limite.getUtilizado()));
        return limite;
    }

    public BigDecimal getSaldoPrePago(String codigo) {
        // Sums every prepaid credit value of the entities with this code, and no credits gives 0.
        try (Sql sql = new Sql("SELECT COALESCE(SUM(c.valor), 0) AS saldo FROM creditoprepago c"
                + " JOIN entidade e ON e.id = c.idEntidade WHERE e.codigo = ?", codigo)) {
            sql.executaQuery();
            sql.next();
            return sql.getBigDecimal("saldo");
        }
    }

    public Entidade buscarPorCpfCnpj(String cpfCnpj, TipoEntidade[] tipos) {
        // Both sides are reduced to digits, so '12.345.678/0001-90' matches a stored value with or
        // without punctuation. Among the matches, the lowest id whose type is in tipos wins,
        // otherwise the result is null.
        return listar("REGEXP_REPLACE(cnpjCpf, '[^0-9]', '', 'g') = ? ORDER BY id", Util.apenasNumeros(cpfCnpj)).stream()
                .filter(e -> Arrays.asList(tipos).contains(e.getTipoEntidade())).findFirst().orElse(null);
    }

    public List<Entidade> buscarListaPorTipoEntidade(TipoEntidade tipo, boolean somenteAtivos) {
        // With somenteAtivos, a null inativo counts as active through COALESCE. Results are
        // ordered by name.
        return listar("tipoEntidade = ?" + (somenteAtivos ? " AND COALESCE(inativo, FALSE) = FALSE" : "")
                + " ORDER BY nome", tipo);
    }

    public boolean isInscricaoEstadualCadastrado(String inscricaoEstadual, Long idEntidade) {
        // The entity itself is excluded by id. A null idEntidade becomes 0 because id <> NULL
        // would match no row at all.
        return !listar("inscricaoEstadual = ? AND id <> ?", inscricaoEstadual, idEntidade == null ? 0L : idEntidade).isEmpty();
    }
}
