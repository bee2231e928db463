package br.telnerio.api.batch;

import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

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
