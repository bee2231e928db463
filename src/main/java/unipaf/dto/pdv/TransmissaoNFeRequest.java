/*
 * StatelessRequest carrying one Operacao object, with a getter and a setter.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;
import br.telnerio.commons.domain.pojo.Operacao;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TransmissaoNFeRequest extends StatelessRequest {

    private Operacao operacao;
}
