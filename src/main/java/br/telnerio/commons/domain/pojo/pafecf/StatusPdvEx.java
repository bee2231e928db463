package br.telnerio.commons.domain.pojo.pafecf;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatusPdvEx extends StatusPdv {

    /** In replication log rows. */
    private Long atraso;
}
