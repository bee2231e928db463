/*
 * StatelessRequest carrying a uuidPagamento string and a novoDocumento of type DocumentoReceber.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;
import unipaf.pojo.DocumentoReceber;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SubstituirDocumentoRequest extends StatelessRequest {

    private String uuidPagamento;
    private DocumentoReceber novoDocumento;
}
