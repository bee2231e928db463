/*
 * Licensed features, each with a fixed numeric id, which is the value checked against the license
 * server.
 */
package br.telnerio.commons.core.licenca;

import lombok.Getter;

@Getter
public enum Funcionalidade {
    DASHBOARD(1), FINANCEIRO_DAV(2), CALCULAR_IMPOSTOS_PEDIDO_COMPRA(3), PRECO_POR_FILIAL(4), PAUTA_PRECO_ITEM(5), ATACAREJO(6);

    private final Integer id;

    Funcionalidade(Integer id) {
        this.id = id;
    }
}
