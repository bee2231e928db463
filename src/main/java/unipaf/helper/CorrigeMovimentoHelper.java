package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unipaf.dto.pdv.CorrigeMovimentoRequest;

/** Sets stock movements to their right quantity and moves the balance by the difference. */
public class CorrigeMovimentoHelper {

    public List<String> corrigir(CorrigeMovimentoRequest request) throws UnicoMensagemUsuarioException {
        List<String> feito = new ArrayList<>();
        for (Map.Entry<Long, BigDecimal> movimento : request.getMovimentos().entrySet()) {
            try (Sql sql = new Sql("SELECT * FROM movimentoestoque WHERE id = ?", movimento.getKey())) {
                sql.executaQuery();
                if (!sql.next()) {
                    throw new UnicoMensagemUsuarioException("Movimento " + movimento.getKey() + " não encontrado");
                }
                BigDecimal anterior = sql.getBigDecimal("quantidade");
                SaldoEstoqueHelper.movimentar(sql.getLong("idProduto"), sql.getString("variacao"), sql.getLong("idLote"),
                        sql.getLong("idFilial"), sql.getLong("idLocalEstoque"), movimento.getValue().subtract(anterior));
                new Sql("UPDATE movimentoestoque SET quantidade = ? WHERE id = ?", movimento.getValue(), movimento.getKey()).executa();
                feito.add("Movimento " + movimento.getKey() + ": " + anterior.stripTrailingZeros().toPlainString() + " -> "
                        + movimento.getValue().stripTrailingZeros().toPlainString());
            }
        }
        return feito;
    }
}
