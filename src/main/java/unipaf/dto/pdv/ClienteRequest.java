/*
 * StatelessRequest carrying id, codigo and telefone fields plus a critica flag.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClienteRequest extends StatelessRequest {

    private Long id;
    private String codigo;
    private String telefone;
    private boolean critica;
}
