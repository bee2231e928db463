/*
 * Works out how much of each item of a sale can still be exchanged. Quantities already returned by
 * earlier exchange operations of that sale are pooled per product, variation and lot. That pool is
 * then used up against the sale's uncancelled items in list order. The response maps each item id
 * to its remaining quantity, and null comes back when the sale id is unknown.
 */
package unipaf.helper;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.OperacaoItem;
import br.telnerio.commons.modulo.pdv.regranegocio.OperacaoRN;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import unipaf.dto.pdv.OperacaoTrocaRequest;
import unipaf.dto.pdv.OperacaoTrocaResponse;

public class TrocaHelper {

    public OperacaoTrocaResponse getOperacaoTroca(OperacaoTrocaRequest request) {
        Operacao venda = OperacaoRN.getInstance().buscarOperacaoCompletaPorId(request.getId());
        if (venda == null) {
            return null;
        }
        Map<String, BigDecimal> devolvido = new HashMap<>();
        // Returned goods are the uncancelled, negative-quantity items of operations whose origin
        // is this sale.
        for (OperacaoItem item : new Sql("SELECT i.* FROM operacaoitem i JOIN operacao o ON o.id = i.idOperacao"
                + " WHERE o.idOperacaoOrigem = ? AND i.quantidade < 0 AND NOT i.cancelado", venda.getId()).getLista(OperacaoItem.class)) {
            // Quantities are negated, so the pool holds positive returned amounts.
            devolvido.merge(chave(item), item.getQuantidade().negate(), BigDecimal::add);
        }
        OperacaoTrocaResponse response = new OperacaoTrocaResponse();
        response.setOperacao(venda);
        for (OperacaoItem item : venda.getItens()) {
            if (!item.isCancelado()) {
                // Example: items A of 2 and B of 3 share a key, with 4 returned. A takes min(2, 4)
                // = 2, leaving 0 available and 2 in the pool. B then takes min(3, 2) = 2, leaving
                // 1 available.
                BigDecimal trocado = item.getQuantidade().min(devolvido.getOrDefault(chave(item), BigDecimal.ZERO));
                devolvido.merge(chave(item), trocado.negate(), BigDecimal::add);
                response.getDisponivel().put(item.getId(), item.getQuantidade().subtract(trocado));
            }
        }
        return response;
    }

    private String chave(OperacaoItem item) {
        // Null fields become the text null, so items with no variation or lot still share a key
        // with each other.
        return item.getIdProduto() + "/" + item.getVariacao() + "/" + item.getIdLote();
    }
}
