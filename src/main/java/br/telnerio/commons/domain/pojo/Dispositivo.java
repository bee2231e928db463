package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Dispositivo {

    private Long id;
    private String deviceID;
    private Long idUsuario;
    private Long idFilial;
    private TipoSessaoUnimobile tipoSessao;
}
