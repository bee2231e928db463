package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CondicaoPagamento {

    private Long id;
    /** Percent added to the price. */
    private BigDecimal acrescimo;
}
