/*
 * Slim branch view for the mobile API. The constructor passes a Filial and this object to
 * BeanUtil.copiarValores to fill id, codigo, nome and idEmpresa.
 */
package br.telnerio.api.publicapi.mobile.dto;

import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.Filial;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FilialDTO {

    private Long id;
    private String codigo;
    private String nome;
    private Long idEmpresa;

    public FilialDTO(Filial filial) {
        BeanUtil.copiarValores(filial, this, true, true, null);
    }
}
