package br.telnerio.commons.domain.pojo.enuns;

import lombok.Getter;

@Getter
public enum TipoKit {
    SEM_KIT(0), KIT_PAI(1), KIT_COMPONENTE(2);

    private final Integer id;

    TipoKit(Integer id) {
        this.id = id;
    }
}
