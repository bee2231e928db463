package br.telnerio.commons.domain.pojo.batch;

import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/** tipo: MANUAL an interval ("15m"), FIXO a time of day ("08:30"), else cron. T0 last launch, T1 start, T2 end. */
@Getter
@Setter
public class Task {

    private Long id;
    private String name;
    private String queue;
    private String className;
    private TaskStatus taskStatus;
    private String tipo;
    private String cronExpression;
    private boolean cronConfiguradoTelaEspecifica;
    private TipoJob tipoJob;
    private String tenant;
    private LocalDateTime t0;
    private LocalDateTime t1;
    private LocalDateTime t2;
}
