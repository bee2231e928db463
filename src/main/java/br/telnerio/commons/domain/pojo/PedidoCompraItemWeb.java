package br.telnerio.commons.domain.pojo;

/** A purchase order item. */
public class PedidoCompraItemWeb extends ItemWeb {
}
