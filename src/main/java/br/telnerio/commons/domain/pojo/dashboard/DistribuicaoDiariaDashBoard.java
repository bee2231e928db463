/*
 * Daily distribution, keyed by a date.
 */
package br.telnerio.commons.domain.pojo.dashboard;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DistribuicaoDiariaDashBoard extends DistribuicaoDashBoard {

    private LocalDate data;
}
