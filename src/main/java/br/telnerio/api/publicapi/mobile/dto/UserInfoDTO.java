/*
 * Bundle of a user with their permissions, branches, stock locations, companies, features and
 * version string. The Lombok all-args constructor takes these in field order.
 */
package br.telnerio.api.publicapi.mobile.dto;

import br.telnerio.commons.domain.pojo.Usuario;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class UserInfoDTO {

    private Usuario usuario;
    private List<PermissoesDTO> permissoes;
    private List<FilialDTO> filiais;
    private List<LocalEstoqueDTO> locaisEstoque;
    private List<EmpresaDTO> empresas;
    private List<FuncionalidadeDTO> funcionalidades;
    private String versao;
}
