/*
 * Singleton BaseRN for CartaoFidelidadeConfiguracao, whose single query reads a configuration row
 * without any filter.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.CartaoFidelidadeConfiguracao;

public class CartaoFidelidadeConfiguracaoCommonRN extends BaseRN<CartaoFidelidadeConfiguracao> {

    private static final CartaoFidelidadeConfiguracaoCommonRN INSTANCE = new CartaoFidelidadeConfiguracaoCommonRN();

    private CartaoFidelidadeConfiguracaoCommonRN() {
        super(CartaoFidelidadeConfiguracao.class);
    }

    public static CartaoFidelidadeConfiguracaoCommonRN getInstance() {
        return INSTANCE;
    }

    public CartaoFidelidadeConfiguracao buscar() {
        // The condition matches every row. If the table holds several rows, BaseRN's buscar
        // decides which one comes back.
        return buscar("1 = 1");
    }
}
