/*
 * A receivable document row read from documentoreceber. Lookups match it by documento number, or
 * by entity with a positive saldo ordered by due date.
 */
package unipaf.pojo;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DocumentoReceber {

    private Long id;
    private String documento;
    private Long idFilial;
    private Long idEntidade;
    private LocalDate dataEmissao;
    private LocalDate dataVencimento;
    private BigDecimal valor;
    /** What is still open of valor. */
    private BigDecimal saldo;
}
