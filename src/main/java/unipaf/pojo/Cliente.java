/*
 * Extends Entidade with the customer's list of receivable documents.
 */
package unipaf.pojo;

import br.telnerio.commons.domain.pojo.Entidade;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Cliente extends Entidade {

    private List<DocumentoReceber> documentosReceber;
}
