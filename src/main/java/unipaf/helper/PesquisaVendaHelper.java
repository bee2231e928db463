/*
 * Searches the session branch's operations by optional date range, customer and product, ordered
 * by id.
 */
package unipaf.helper;

import br.telnerio.commons.domain.pojo.Operacao;

import java.util.List;

import unipaf.dto.pdv.PesquisarVendasRequest;

public class PesquisaVendaHelper {

    public List<Operacao> pesquisar(PesquisarVendasRequest request) {
        // Null request fields are skipped by Filtro. Both date bounds are inclusive, and the
        // product filter keeps operations having at least one item of that product.
        return new Filtro().e("idFilial = ?", request.getSessao().getIdFilial()).e("data >= ?", request.getDataInicial())
                .e("data <= ?", request.getDataFinal()).e("idCliente = ?", request.getIdCliente())
                .e("id IN (SELECT idOperacao FROM operacaoitem WHERE idProduto = ?)", request.getIdProduto())
                .listar("SELECT * FROM operacao", Operacao.class);
    }
}
