package unichef.unimobile.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/** A kitchen item's production order (table ordemproducao); the kitchen concludes it, the waiter delivers it. */
@Getter
@Setter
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
