/*
 * Loyalty card settings: the value per point and validity days.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CartaoFidelidadeConfiguracao {

    private Long id;
    private BigDecimal valorPorPonto;
    private Integer validadeDias;
}
