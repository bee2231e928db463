/*
 * A product variation with code and name.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Variacao {
    private Long id;
    private Long idProduto;
    private String codigo;
    private String nome;
    /** In the branch (no column). */
    private BigDecimal saldo;
}
