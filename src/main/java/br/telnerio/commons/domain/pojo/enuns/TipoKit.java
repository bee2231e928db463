/*
 * Kit role of an item: none, kit parent, or component.
 */
package br.telnerio.commons.domain.pojo.enuns;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TipoKit {
    SEM_KIT(0), KIT_PAI(1), KIT_COMPONENTE(2);

    private final Integer id;
}
