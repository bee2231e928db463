/*
 * StatelessRequest carrying a cpf string and a TipoEntidade, with generated getters and setters.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuscarEntidadeCpfRequest extends StatelessRequest {

    private String cpf;
    private TipoEntidade tipo;
}
