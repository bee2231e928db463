package br.telnerio.commons.domain.pojo.batch;

import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * A batch task. A recurring task (SCHEDULED or PAUSE_SCHEDULE) launches ENQUEUED copies of itself;
 * tipo says how cronExpression is read: MANUAL an interval ("15m", "2h"), FIXO a time of day
 * ("08:30"), anything else a cron expression. T0 is the last launch or enqueue, T1 the start, T2
 * the end.
 */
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
