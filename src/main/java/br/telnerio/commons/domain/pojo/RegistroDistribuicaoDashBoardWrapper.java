/*
 * One dashboard row with a date, an origin and three values, set only through the constructor.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class RegistroDistribuicaoDashBoardWrapper {

    private LocalDate data;
    private String origem;
    private BigDecimal valor1;
    private BigDecimal valor2;
    private BigDecimal valor3;
}
