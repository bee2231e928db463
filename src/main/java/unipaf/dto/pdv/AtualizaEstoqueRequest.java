/*
 * StatelessRequest subclass with no fields of its own; only its type distinguishes it.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;

public class AtualizaEstoqueRequest extends StatelessRequest {
}
