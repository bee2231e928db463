/*
 * StatelessRequest carrying an NF-e access key, chaveAcesso, and a justificativa text.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CancelamentoNFeRequest extends StatelessRequest {

    private String chaveAcesso;
    private String justificativa;
}
