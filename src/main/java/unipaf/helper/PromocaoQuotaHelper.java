package unipaf.helper;

import br.telnerio.commons.core.sql.Sql;

import unipaf.dto.pdv.PromocaoQuotaRequest;
import unipaf.dto.pdv.PromocaoQuotaResponse;

public class PromocaoQuotaHelper {

    private final PromocaoQuotaRequest request;

    public PromocaoQuotaHelper(PromocaoQuotaRequest request) {
        this.request = request;
    }

    /** The quantity of the promotion's product sold (less exchanged back) within its period. */
    public PromocaoQuotaResponse getQuantidadeVendidas() {
        PromocaoQuotaResponse response = new PromocaoQuotaResponse();
        response.setIdPromocao(request.getIdPromocao());
        try (Sql sql = new Sql("SELECT COALESCE(SUM(i.quantidade), 0) q FROM promocao p JOIN operacaoitem i ON i.idProduto = p.idProduto"
                + " AND NOT i.cancelado JOIN operacao o ON o.id = i.idOperacao AND o.data BETWEEN p.dataInicio AND p.dataFim"
                + " WHERE p.id = ?", request.getIdPromocao())) {
            sql.executaQuery();
            sql.next();
            response.setQuantidadeVendida(sql.getBigDecimal("q"));
        }
        return response;
    }
}
