/*
 * The reply to a terminal ping: server time, latest replicator id and system version.
 */
package unipaf.servidor;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatusServidor {

    private LocalDateTime dataHora;
    private Long ultimoIdReplicador;
    private String versao;
}
