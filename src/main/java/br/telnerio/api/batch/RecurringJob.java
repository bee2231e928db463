package br.telnerio.api.batch;

import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

/** A job that runs again and again; the caller of AbstractTaskManager.schedule hands it in. */
public interface RecurringJob {

    String getName();

    String getQueue();

    TaskStatus getStatusDefault();

    /** MANUAL, FIXO or CRON: how getCronExpression() is read (see Task). */
    String getTipo();

    String getCronExpression();

    boolean isCronConfiguradoTelaEspecifica();

    TipoJob getTipoJob();
}
