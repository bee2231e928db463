/*
 * StatelessRequest carrying a single LocalDate, data, with a getter and a setter.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ContaClientePendenteRequest extends StatelessRequest {

    private LocalDate data;
}
