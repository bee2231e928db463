/*
 * Slim stock-location view for the mobile API. The constructor passes a LocalEstoque and this
 * object to BeanUtil.copiarValores to fill id, codigo and nome.
 */
package br.telnerio.api.publicapi.mobile.dto;

import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.LocalEstoque;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class LocalEstoqueDTO {

    private Long id;
    private String codigo;
    private String nome;

    public LocalEstoqueDTO(LocalEstoque localEstoque) {
        BeanUtil.copiarValores(localEstoque, this, true, true, null);
    }
}
