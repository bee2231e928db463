package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;

/** The start of the branch's operations: the session says which branch. */
public class AtualizaEstoqueRequest extends StatelessRequest {
}
