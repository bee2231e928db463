package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.LimiteCreditoEntidade;

import java.math.BigDecimal;
import java.util.List;

public class EntidadeRN extends BaseRN<Entidade> {

    private static final EntidadeRN INSTANCE = new EntidadeRN();

    private EntidadeRN() {
        super(Entidade.class);
    }

    public static EntidadeRN getInstance() {
        return INSTANCE;
    }

    /**
     * The client's limit for the payment method (else its limit for any method), with what its open
     * receivables use of it and what is left; null when the client has no limit.
     */
    public LimiteCreditoEntidade buscaLimiteCredito(Long idEntidade, Long idFormaPagamento) {
        List<LimiteCreditoEntidade> limites = new Sql("SELECT * FROM limitecreditoentidade WHERE idEntidade = ?"
                + " AND (idFormaPagamento = ? OR idFormaPagamento IS NULL) ORDER BY idFormaPagamento NULLS LAST",
                idEntidade, idFormaPagamento).getLista(LimiteCreditoEntidade.class);
        if (limites.isEmpty()) {
            return null;
        }
        LimiteCreditoEntidade limite = limites.get(0);
        try (Sql sql = new Sql("SELECT COALESCE(SUM(saldo), 0) AS utilizado FROM documentoreceber WHERE idEntidade = ?",
                idEntidade)) {
            sql.executaQuery();
            sql.next();
            limite.setUtilizado(sql.getBigDecimal("utilizado"));
        }
        limite.setDisponivel(limite.getLimite().subtract(limite.getUtilizado()));
        return limite;
    }
}
