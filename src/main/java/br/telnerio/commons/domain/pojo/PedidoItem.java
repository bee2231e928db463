/*
 * Sales order web item that adds the product's last sale price.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PedidoItem extends ItemWeb {

    private BigDecimal precoUltimaVendaProduto;
}
