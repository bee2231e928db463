/*
 * StatelessRequest identifying a stock balance by product (id or code), variacao, lot, branch and
 * stock location. It also carries a hashContaClienteIgnorar value.
 */
package unipaf.dto.pdv;

import br.telnerio.commons.core.sistema.StatelessRequest;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SaldoEstoqueRequest extends StatelessRequest {

    private Long idProduto;
    private String codigoProduto;
    private String variacao;
    private Long idLote;
    private String hashContaClienteIgnorar;
    private Long idFilial;
    private Long idLocalEstoque;
}
