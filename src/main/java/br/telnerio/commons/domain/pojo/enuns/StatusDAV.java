/*
 * DAV statuses, with ids starting at 1.
 */
package br.telnerio.commons.domain.pojo.enuns;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum StatusDAV {
    FECHADO(1), CANCELADO(2), NOTAFISCAL_GERADA(3), PDV(4);

    private final Integer id;
}
