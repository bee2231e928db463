/*
 * Packaging use: both buying and selling, buying only, or selling only.
 */
package br.telnerio.commons.domain.pojo.enuns;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoEmbalagem {
    COMPRAVENDA(0), COMPRA(1), VENDA(2);

    private final Integer id;
}
