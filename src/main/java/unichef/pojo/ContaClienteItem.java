/*
 * Holds one item line of a ContaCliente: product, optional variation and lot, quantity, price,
 * total, and cancelled and printed flags.
 */
package unichef.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ContaClienteItem {

    private Long id;
    private Long idContaCliente;
    private Long idProduto;
    private String variacao;
    private Long idLote;
    private BigDecimal quantidade;
    private BigDecimal preco;
    private BigDecimal total;
    private boolean cancelado;
    private boolean impresso;
}
