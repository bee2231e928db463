/*
 * Saves purchase requisitions together with their items. gravar checks every item, assigns the
 * next numeric code for the session's branch and sets the situation. It then saves the header
 * through the inherited gravar, and after that links each item to the header id and saves it
 * through a second BaseRN kept in ITENS.
 */
package br.telnerio.commons.modulo.compras.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.compras.RequisicaoCompra;
import br.telnerio.commons.domain.pojo.compras.RequisicaoCompraItem;

public class RequisicaoCompraRN extends BaseRN<RequisicaoCompra> {

    private static final RequisicaoCompraRN INSTANCE = new RequisicaoCompraRN();
    /**
     * The empty anonymous subclass gives an item-level BaseRN without a dedicated class.
     */
    private static final BaseRN<RequisicaoCompraItem> ITENS = new BaseRN<>(RequisicaoCompraItem.class) {
    };

    private RequisicaoCompraRN() {
        super(RequisicaoCompra.class);
    }

    public static RequisicaoCompraRN getInstance() {
        return INSTANCE;
    }

    public String getCodigoUnico(Sessao sessao) {
        // The next code is the highest numeric code in the branch plus one. Codes 7 and 12 give
        // '13', and a branch with no requisitions gives '1'. Every stored codigo must cast to
        // BIGINT.
        try (Sql sql = new Sql("SELECT COALESCE(MAX(CAST(codigo AS BIGINT)), 0) + 1 AS c FROM requisicaocompra WHERE idFilial = ?",
                sessao.getIdFilial())) {
            sql.executaQuery();
            sql.next();
            return sql.getString("c");
        }
    }

    public void gravar(int situacao, RequisicaoCompra requisicao, Sessao sessao) throws UnicoMensagemUsuarioException {
        // All items are checked before anything is written, so an item with a null or zero product
        // id aborts the save with nothing stored.
        for (RequisicaoCompraItem item : requisicao.getItens()) {
            if (Util.longNullOuZero(item.getIdProduto())) {
                throw new UnicoMensagemUsuarioException("REQ01", "Produto " + item.getProduto() + " não encontrado");
            }
        }
        requisicao.setCodigo(getCodigoUnico(sessao));
        requisicao.setSituacao(situacao);
        gravar(requisicao);
        // Items are saved after the header, so the id read from requisicao after gravar can be
        // stamped on each item.
        for (RequisicaoCompraItem item : requisicao.getItens()) {
            item.setIdRequisicaoCompra(requisicao.getId());
            ITENS.gravar(item);
        }
    }
}
