/*
 * A product batch, with its code and expiry date.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Lote {
    private Long id;
    private Long idProduto;
    private String codigo;
    private LocalDate dataValidade;
    /** In the branch (no column). */
    private BigDecimal saldo;
}
