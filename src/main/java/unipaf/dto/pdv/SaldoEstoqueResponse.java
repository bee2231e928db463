package unipaf.dto.pdv;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/** A row of saldoestoque (or of movimentoestoque). */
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
