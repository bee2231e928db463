package br.telnerio.api.batch;

import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.util.List;

/** Where the tasks are kept. */
public interface ITask {

    void saveTask(Task task);

    void update(Task task);

    /** The tasks in any of the statuses, of the tenant, or of every tenant when it is null. */
    List<Task> getTasks(String tenant, TaskStatus... status);

    List<String> getTenants();

    /** The recurring rows (SCHEDULED or PAUSE_SCHEDULE) of the job class. */
    List<Task> getRecurringTasksBlocked(String className);

    /** Every SCHEDULED row becomes PAUSE_SCHEDULE. */
    void inactiveAllRecurringJobsBlocked();

    /** Whether a task of the kind and tenant is PROCESSING, or, with considerarFila, ENQUEUED. */
    boolean verificaSeExistePorTipoTenant(TipoJob tipo, String tenant, boolean considerarFila);
}
