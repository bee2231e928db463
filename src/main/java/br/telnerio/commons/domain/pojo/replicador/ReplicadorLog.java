/*
 * Mutable holder of a table name, a row id, an operation name and a timestamp, with Lombok getters
 * and setters.
 */
package br.telnerio.commons.domain.pojo.replicador;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReplicadorLog {

    private Long id;
    private String tabela;
    private Long idRegistro;
    private String operacao;
    private LocalDateTime dataHora;
}
