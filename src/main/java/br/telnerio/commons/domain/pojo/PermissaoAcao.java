package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoPermissao;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PermissaoAcao {

    private Long id;
    private Long idPerfil;
    private Integer idPrograma;
    private String idAcao;
    private TipoPermissao permissao;
}
