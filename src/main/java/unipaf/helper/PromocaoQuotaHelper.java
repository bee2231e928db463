/*
 * Reports how many units of a promotion's product have been sold within the promotion's dates.
 */
package unipaf.helper;

import unipaf.dto.pdv.PromocaoQuotaRequest;
import unipaf.dto.pdv.PromocaoQuotaResponse;

public class PromocaoQuotaHelper {

    private final PromocaoQuotaRequest request;

    public PromocaoQuotaHelper(PromocaoQuotaRequest request) {
        this.request = request;
    }

    public PromocaoQuotaResponse getQuantidadeVendidas() {
        PromocaoQuotaResponse response = new PromocaoQuotaResponse();
        response.setIdPromocao(request.getIdPromocao());
        // Cancelled items are excluded in the join, and BETWEEN includes both end dates. A
        // promotion with no matching sales yields zero through Filtro.somar.
        response.setQuantidadeVendida(new Filtro().e("p.id = ?", request.getIdPromocao()).somar("SELECT SUM(i.quantidade) q"
                + " FROM promocao p JOIN operacaoitem i ON i.idProduto = p.idProduto AND NOT i.cancelado"
                + " JOIN operacao o ON o.id = i.idOperacao AND o.data BETWEEN p.dataInicio AND p.dataFim"));
        return response;
    }
}
