/*
 * Pairs an Operacao with a map from Long ids to BigDecimal amounts (disponivel). The map starts as
 * an empty HashMap.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.domain.pojo.Operacao;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OperacaoTrocaResponse {

    private Operacao operacao;
    private Map<Long, BigDecimal> disponivel = new HashMap<>();
}
