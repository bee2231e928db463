/*
 * Purchase order web item, with the ItemWeb fields and nothing more.
 */
package br.telnerio.commons.domain.pojo;

public class PedidoCompraItemWeb extends ItemWeb {
}
