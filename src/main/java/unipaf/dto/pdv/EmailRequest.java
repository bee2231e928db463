/*
 * StatelessRequest carrying a destination address, a subject, a message body and a list of
 * AnexoEmail attachments.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;
import br.telnerio.commons.core.util.AnexoEmail;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EmailRequest extends StatelessRequest {

    private String emailDestino;
    private String assunto;
    private String mensagem;
    private List<AnexoEmail> anexos;
}
