/*
 * StatelessRequest carrying one Vasilhame object, with a generated getter and setter.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;
import br.telnerio.commons.domain.pojo.estoque.Vasilhame;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InclusaoVasilhameRequest extends StatelessRequest {

    private Vasilhame vasilhame;
}
