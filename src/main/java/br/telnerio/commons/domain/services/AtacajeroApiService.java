/*
 * Support for atacarejo pricing: a feature check on the injected FuncionalidadeManager, a lookup
 * of the quantity tier that selects a price list for the session's branch, and a price query
 * against that price list through ProdutoRN.
 */
package br.telnerio.commons.domain.services;

import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.ConsultaPrecoProduto;
import br.telnerio.commons.domain.pojo.ProdutoDTOWeb;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;

import java.math.BigDecimal;

public class AtacajeroApiService {

    /**
     * Supplied by the constructor and used only for the ATACAREJO feature check.
     */
    private final FuncionalidadeManager funcionalidadeManager;

    public AtacajeroApiService(FuncionalidadeManager funcionalidadeManager) {
        this.funcionalidadeManager = funcionalidadeManager;
    }

    public boolean isAtacarejoHabilitado(Sessao sessao, Long idCliente) {
        // The result depends only on whether the ATACAREJO feature is active.
        return funcionalidadeManager.isAtiva(Funcionalidade.ATACAREJO);
    }

    public Long buscaPautaAtacarejo(ProdutoDTOWeb produto, BigDecimal quantidade, Sessao sessao) {
        // Picks the tier with the highest minimum that is not above the quantity. With tiers at 10
        // and 50, a quantity of 30 selects the tier at 10, a quantity of 60 selects the tier at
        // 50, and a quantity of 5 gives null.
        try (Sql sql = new Sql("SELECT idPautaPreco FROM pautaatacarejo WHERE idFilial = ? AND quantidadeMinima <= ?"
                + " ORDER BY quantidadeMinima DESC LIMIT 1", sessao.getIdFilial(), quantidade)) {
            sql.executaQuery();
            return sql.next() ? sql.getLong("idPautaPreco") : null;
        }
    }

    public ProdutoPreco getPrecoAtacarejo(Long idPauta, ProdutoDTOWeb produto, Long idEmbalagem, Sessao sessao) {
        // Variations are passed as null, so the price lookup ignores product variations.
        return ProdutoRN.getInstance().getPreco(new ConsultaPrecoProduto(sessao.getFilial(), produto.getId(), idPauta, null, idEmbalagem));
    }
}
