/*
 * Carries an item, a client id and a quantity for a price request, and can be built from a
 * DavItem.
 */
package br.telnerio.commons.domain.wrapper;

import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.ItemWeb;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DavPrecoWrapper {

    private ItemWeb item;
    private Long idCliente;
    private BigDecimal quantidade;

    public DavPrecoWrapper(DavItem davItem, BigDecimal quantidade) {
        item = new ItemWeb();
        // Copies the DavItem's values into a new ItemWeb through BeanUtil. This constructor leaves
        // idCliente null.
        BeanUtil.copiarValores(davItem, item, false, true, null);
        this.quantidade = quantidade;
    }
}
