package br.telnerio.commons.domain.pojo.dashboard;

import br.telnerio.commons.domain.pojo.RegistroDistribuicaoDashBoardWrapper;

import java.time.LocalDateTime;
import java.util.*;

import lombok.*;

@Getter
@Setter
public class FaturamentoWidgetWrapper {

    private List<RegistroDistribuicaoDashBoardWrapper> registros = new ArrayList<>();
    private List<String> origens;
    private LocalDateTime dataResumo;

    public void addRegistro(RegistroDistribuicaoDashBoardWrapper registro) {
        registros.add(registro);
    }
}
