/*
 * StatelessRequest carrying a date range (dataInicial, dataFinal) and client and product ids.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PesquisarVendasRequest extends StatelessRequest {

    private LocalDate dataInicial;
    private LocalDate dataFinal;
    private Long idCliente;
    private Long idProduto;
}
