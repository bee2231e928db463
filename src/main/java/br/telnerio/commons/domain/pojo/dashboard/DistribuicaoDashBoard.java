/*
 * Base dashboard distribution: origin id and description plus three values.
 */
package br.telnerio.commons.domain.pojo.dashboard;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class DistribuicaoDashBoard {

    private Long idOrigem;
    private BigDecimal valor1;
    private BigDecimal valor2;
    private BigDecimal valor3;
    private String descricaoorigem;
}
