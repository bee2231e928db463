package br.telnerio.commons.domain.pojo.dashboard;

import java.util.*;
import java.util.stream.Stream;

import lombok.*;

@Getter
@Setter
public class TopTenDashBoard {

    private List<DistribuicaoDiariaDashBoard> distribuicoesDiarias;
    private List<DistribuicaoMensalDashBoard> distribuicaoMensais;

    public List<String> getOrigens() {
        return Stream.of(distribuicoesDiarias, distribuicaoMensais).filter(Objects::nonNull).flatMap(List::stream)
                .map(DistribuicaoDashBoard::getDescricaoorigem).distinct().toList();
    }
}
