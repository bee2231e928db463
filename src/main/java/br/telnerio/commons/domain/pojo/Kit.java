/*
 * One kit composition row linking a kit to a component and its quantity.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Kit {

    private Long id;
    private Long idProdutoKit;
    /** The component. */
    private Long idproduto;
    private BigDecimal quantidade;
}
