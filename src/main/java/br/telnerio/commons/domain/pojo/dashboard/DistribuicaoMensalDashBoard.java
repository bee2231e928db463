/*
 * Monthly distribution, keyed by datames.
 */
package br.telnerio.commons.domain.pojo.dashboard;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DistribuicaoMensalDashBoard extends DistribuicaoDashBoard {

    private LocalDate datames;
}
