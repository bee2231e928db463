/*
 * StatelessRequest carrying a single Long id, with a getter and a setter.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuscaVasilhameRequest extends StatelessRequest {

    private Long id;
}
