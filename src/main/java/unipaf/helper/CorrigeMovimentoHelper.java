/*
 * Overwrites the quantity of stock movements and shifts the matching stock balance by the same
 * difference. It returns one text line per corrected movement, in the map's iteration order.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unipaf.dto.pdv.CorrigeMovimentoRequest;
import unipaf.dto.pdv.SaldoEstoqueResponse;

public class CorrigeMovimentoHelper {

    public List<String> corrigir(CorrigeMovimentoRequest request) throws UnicoMensagemUsuarioException {
        List<String> feito = new ArrayList<>();
        for (Map.Entry<Long, BigDecimal> correcao : request.getMovimentos().entrySet()) {
            // The movimentoestoque row is read into SaldoEstoqueResponse for its key fields and
            // quantity. A missing id throws, and entries handled before it have already been
            // written.
            SaldoEstoqueResponse m = new Sql("SELECT * FROM movimentoestoque WHERE id = ?", correcao.getKey())
                    .getLista(SaldoEstoqueResponse.class).stream().findFirst()
                    .orElseThrow(() -> new UnicoMensagemUsuarioException("Movimento " + correcao.getKey() + " não encontrado"));
            // Adds new minus old: old 5 and new 3 adds -2. IS NOT DISTINCT FROM lets a null
            // variacao, idLote or idLocalEstoque match null columns, while idFilial uses plain
            // equality.
            new Sql("UPDATE saldoestoque SET quantidade = quantidade + ? WHERE idProduto = ? AND variacao IS NOT DISTINCT FROM ?"
                    + " AND idLote IS NOT DISTINCT FROM ? AND idFilial = ? AND idLocalEstoque IS NOT DISTINCT FROM ?",
                    correcao.getValue().subtract(m.getQuantidade()), m.getIdProduto(), m.getVariacao(), m.getIdLote(),
                    m.getIdFilial(), m.getIdLocalEstoque()).executa();
            new Sql("UPDATE movimentoestoque SET quantidade = ? WHERE id = ?", correcao.getValue(), correcao.getKey()).executa();
            // The old quantity drops trailing zeros and the new one does not, so 5.000 corrected
            // to 3.000 reads "5 -> 3.000".
            feito.add("Movimento " + correcao.getKey() + ": " + m.getQuantidade().stripTrailingZeros().toPlainString() + " -> "
                    + correcao.getValue().toPlainString());
        }
        return feito;
    }
}
