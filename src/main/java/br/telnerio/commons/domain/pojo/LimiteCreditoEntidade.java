package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/** idFormaPagamento null: the limit for any method. */
@Getter
@Setter
public class LimiteCreditoEntidade {

    private Long id;
    private Long idEntidade;
    private Long idFormaPagamento;
    private BigDecimal limite;
    /** Not stored: the client's open receivables. */
    private BigDecimal utilizado;
    /** Not stored: limite less utilizado. */
    private BigDecimal disponivel;
}
