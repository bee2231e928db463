/*
 * Base for DAV items: an id and a cancelled flag.
 */
package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class AbstractDavItem {

    private Long id;
    private boolean cancelado;
}
