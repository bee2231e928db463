/*
 * StatelessRequest carrying an Entidade and the flag that ClienteHelper.gravarCliente uses to
 * check for a duplicate CPF/CNPJ.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;
import br.telnerio.commons.domain.pojo.Entidade;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GravaEntidadeRequest extends StatelessRequest {

    private Entidade entidade;
    private boolean validarDocumentoDuplicado;
}
