/*
 * Singleton BaseRN bound to CartaoCliente that adds one query, which lists the cards of an entity
 * by passing a parameterised condition to the inherited listar.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.CartaoCliente;

import java.util.List;

public class CartaoClienteCommonRN extends BaseRN<CartaoCliente> {

    private static final CartaoClienteCommonRN INSTANCE = new CartaoClienteCommonRN();

    private CartaoClienteCommonRN() {
        super(CartaoCliente.class);
    }

    public static CartaoClienteCommonRN getInstance() {
        return INSTANCE;
    }

    public List<CartaoCliente> buscarPorIdEntidade(Long idEntidade) {
        // Ordering by id returns the cards of one entity in a stable order across calls, and an
        // entity with no cards gives whatever empty result listar returns.
        return listar("idEntidade = ? ORDER BY id", idEntidade);
    }
}
