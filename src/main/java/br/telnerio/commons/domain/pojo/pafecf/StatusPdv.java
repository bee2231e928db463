/*
 * A PDV's status: its version, last replicator id, time and login flag.
 */
package br.telnerio.commons.domain.pojo.pafecf;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatusPdv {

    private Long id;
    private Long idFilial;
    private String pdv;
    private Long idUsuario;
    private String versao;
    private Long ultimoIdReplicador;
    private LocalDateTime dataHora;
    private boolean logado;
}
