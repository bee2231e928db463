/*
 * A holder for an entity discount's id only.
 */
package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EntidadeDesconto {

    private Long id;
}
