/*
 * Slim company view for the mobile API. The constructor passes an Empresa and this object to
 * BeanUtil.copiarValores to fill id and nome.
 */
package br.telnerio.api.publicapi.mobile.dto;

import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.Empresa;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EmpresaDTO {

    private Long id;
    private String nome;

    public EmpresaDTO(Empresa empresa) {
        BeanUtil.copiarValores(empresa, this, true, true, null);
    }
}
