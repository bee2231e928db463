/*
 * An integrated POS terminal and the branch it belongs to.
 */
package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PosIntegrado {

    private Long id;
    private Long idFilial;
}
