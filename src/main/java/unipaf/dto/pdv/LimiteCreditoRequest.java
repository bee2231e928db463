/*
 * StatelessRequest carrying a client id and a payment-form id, idFormaPagamento.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LimiteCreditoRequest extends StatelessRequest {

    private Long idCliente;
    private Long idFormaPagamento;
}
