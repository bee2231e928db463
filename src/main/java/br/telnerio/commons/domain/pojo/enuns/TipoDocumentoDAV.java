/*
 * DAV document types, each with a numeric id and a display description.
 */
package br.telnerio.commons.domain.pojo.enuns;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoDocumentoDAV {
    PREVENDA(1, "Pré-venda"), ORCAMENTO(2, "Orçamento"), PEDIDO(3, "Pedido"), DAV_OS(4, "Ordem de serviço"),
    PEDIDO_FATURAMENTO(5, "Pedido de faturamento");

    private final Integer id;
    private final String descricao;
}
