/*
 * Whether a value is a price or a cost.
 */
package br.telnerio.commons.domain.pojo.enuns;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoValorPreco {
    PRECO(0), CUSTO(1);

    private final Integer id;
}
