/*
 * Holds a quantity keyed by product, variacao, lot, branch and stock location.
 * CorrigeMovimentoHelper also reads movimentoestoque rows into it.
 */
package unipaf.dto.pdv;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoEstoqueResponse {

    private Long idProduto;
    private String variacao;
    private Long idLote;
    private Long idFilial;
    private Long idLocalEstoque;
    private BigDecimal quantidade;
}
