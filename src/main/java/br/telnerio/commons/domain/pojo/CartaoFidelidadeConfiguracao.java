package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CartaoFidelidadeConfiguracao {

    private Long id;
    /** Amount spent that earns one point. */
    private BigDecimal valorPorPonto;
    private Integer validadeDias;
}
