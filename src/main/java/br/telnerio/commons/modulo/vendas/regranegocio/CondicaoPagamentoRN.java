/*
 * Shared business-rule object for CondicaoPagamento that adds a payment condition's percentage
 * surcharge to a price.
 */
package br.telnerio.commons.modulo.vendas.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.CondicaoPagamento;

import java.math.BigDecimal;

public class CondicaoPagamentoRN extends BaseRN<CondicaoPagamento> {

    private static final CondicaoPagamentoRN INSTANCE = new CondicaoPagamentoRN();

    private CondicaoPagamentoRN() {
        super(CondicaoPagamento.class);
    }

    public static CondicaoPagamentoRN getInstance() {
        return INSTANCE;
    }

    public BigDecimal calcularPrecoPorCondicaoPagamento(Long idCondicaoPagamento, BigDecimal preco) {
        // When Util.longNullOuZero accepts the id, no lookup is made and condicao stays null.
        CondicaoPagamento condicao = Util.longNullOuZero(idCondicaoPagamento) ? null : buscarPorId(idCondicaoPagamento);
        // With no condition or no acrescimo, preco itself is returned unchanged.
        if (condicao == null || condicao.getAcrescimo() == null) {
            return preco;
        }
        // acrescimo is a percentage: preco 50.00 with acrescimo 10 gives 500.00, moved two places
        // to 5.0000, so the result is 55.0000 with a scale two places larger.
        return preco.add(preco.multiply(condicao.getAcrescimo()).movePointLeft(2));
    }
}
