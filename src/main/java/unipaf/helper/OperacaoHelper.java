/*
 * Loads a full operation by id and, for an exchange, works out the credit it leaves the customer.
 * getOperacaoDeCredito reuses getOperacao, so a missing id gives the not-found message before the
 * exchange check runs.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.OperacaoItem;
import br.telnerio.commons.modulo.pdv.regranegocio.OperacaoRN;

import java.math.BigDecimal;
import java.util.Optional;

import unipaf.dto.pdv.BuscaOperacaoRequest;
import unipaf.dto.pdv.OperacaoCreditoRequest;
import unipaf.dto.pdv.OperacaoCreditoResponse;

public class OperacaoHelper {

    /**
     * Wraps the possibly null result of buscarOperacaoCompletaPorId, so an unknown id becomes a
     * user message.
     */
    public Operacao getOperacao(BuscaOperacaoRequest request) throws UnicoMensagemUsuarioException {
        return Optional.ofNullable(OperacaoRN.getInstance().buscarOperacaoCompletaPorId(request.getId()))
                .orElseThrow(() -> new UnicoMensagemUsuarioException("Operação " + request.getId() + " não encontrada"));
    }

    /** What the goods brought back in the exchange are worth beyond those taken. */
    public OperacaoCreditoResponse getOperacaoDeCredito(OperacaoCreditoRequest request) throws UnicoMensagemUsuarioException {
        OperacaoCreditoResponse response = new OperacaoCreditoResponse();
        response.setOperacao(getOperacao(request));
        // An operation with no origin operation is not an exchange and yields no credit.
        if (response.getOperacao().getIdOperacaoOrigem() == null) {
            throw new UnicoMensagemUsuarioException("A operação " + request.getId() + " não é uma troca");
        }
        // Totals of uncancelled items are summed, negated and floored at zero. A returned item
        // totalling -50 and a taken one totalling 30 sum to -20, giving a credit of 20. A sum of
        // +10 gives 0.
        response.setCredito(response.getOperacao().getItens().stream().filter(item -> !item.isCancelado())
                .map(OperacaoItem::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add).negate().max(BigDecimal.ZERO));
        return response;
    }
}
