/*
 * Singleton BaseRN bound to EntidadeDesconto, used to look up the discount row for an entity and
 * product pair.
 */
package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.EntidadeDesconto;

public class EntidadeDescontoRN extends BaseRN<EntidadeDesconto> {

    private static final EntidadeDescontoRN INSTANCE = new EntidadeDescontoRN();

    private EntidadeDescontoRN() {
        super(EntidadeDesconto.class);
    }

    public static EntidadeDescontoRN getInstance() {
        return INSTANCE;
    }

    public EntidadeDesconto buscaDescontoProduto(Long idEntidade, Long idProduto) {
        // Returns the row that matches both ids, in whatever form BaseRN's buscar returns when no
        // row matches.
        return buscar("idEntidade = ? AND idProduto = ?", idEntidade, idProduto);
    }
}
