package br.telnerio.commons.domain.pojo.pafecf;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatusPdvEx extends StatusPdv {

    /** Replication log rows that the terminal lags behind the server. */
    private Long atraso;
}
