package br.telnerio.api.batch;

import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.util.List;

public interface ITask {

    void saveTask(Task task);

    void update(Task task);

    /** A null tenant: every tenant. */
    List<Task> getTasks(String tenant, TaskStatus... status);

    List<String> getTenants();

    /** SCHEDULED and PAUSE_SCHEDULE rows of the job class. */
    List<Task> getRecurringTasksBlocked(String className);

    /** Every SCHEDULED row becomes PAUSE_SCHEDULE. */
    void inactiveAllRecurringJobsBlocked();

    /** PROCESSING, or with considerarFila also ENQUEUED. */
    boolean verificaSeExistePorTipoTenant(TipoJob tipo, String tenant, boolean considerarFila);
}
