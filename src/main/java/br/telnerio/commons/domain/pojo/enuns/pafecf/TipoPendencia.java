/*
 * Pending work kinds: processing or cancellation.
 */
package br.telnerio.commons.domain.pojo.enuns.pafecf;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoPendencia {
    PROCESSAMENTO(0), CANCELAMENTO(1);

    private final Integer id;
}
