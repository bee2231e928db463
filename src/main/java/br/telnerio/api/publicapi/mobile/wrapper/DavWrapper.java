/*
 * Mutable holder for a DAV request: client code, payment-terms code, purchase-order flag and item
 * DTOs, with Lombok accessors.
 */
package br.telnerio.api.publicapi.mobile.wrapper;

import br.telnerio.commons.domain.pojo.ProdutoDTOWeb;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DavWrapper {

    private String codCliente;
    private String codCondicaoPagto;
    private boolean pedidoCompra;
    private List<ProdutoDTOWeb> itens;
}
