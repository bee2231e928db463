/*
 * Maps each movimentoestoque id to its corrected quantity; CorrigeMovimentoHelper.corrigir applies
 * every entry.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;
import java.math.BigDecimal;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CorrigeMovimentoRequest extends StatelessRequest {

    private Map<Long, BigDecimal> movimentos;
}
