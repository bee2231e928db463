/*
 * A payable document row read from documentopagar, with Lombok getters and setters. Credit-note
 * lookups match it on identificador, branch and a positive saldo.
 */
package unipaf.pojo;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DocumentoPagar {

    private Long id;
    private String identificador;
    private Long idFilial;
    private Long idEntidade;
    private LocalDate dataEmissao;
    private LocalDate dataVencimento;
    private BigDecimal valor;
    /**
     * The open amount; a credit note whose saldo reaches zero is no longer found by
     * DocumentoPagarHelper.
     */
    private BigDecimal saldo;
    /** A credit note given to a customer. */
    private boolean contraVale;
}
