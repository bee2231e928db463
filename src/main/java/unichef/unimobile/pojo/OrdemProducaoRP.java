/*
 * Read-only record of one production order, tied to an account item, a product, a quantity and a
 * waiter, with concluded and delivered flags.
 */
package unichef.unimobile.pojo;

import java.math.BigDecimal;

import lombok.Getter;

@Getter
public class OrdemProducaoRP {

    private Long id;
    private String hash;
    private Long idContaClienteItem;
    private Long idProduto;
    private BigDecimal quantidade;
    private Long idGarcom;
    private boolean concluida;
    private boolean entregue;
}
