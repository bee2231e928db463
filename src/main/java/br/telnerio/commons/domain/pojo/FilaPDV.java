/*
 * Queued content for a branch's PDV, with a timestamp.
 */
package br.telnerio.commons.domain.pojo;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FilaPDV {

    private Long id;
    private Long idFilial;
    private String conteudo;
    private LocalDateTime dataHora;
}
