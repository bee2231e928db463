/*
 * Database-backed ITask built on BaseRN for Task. Saves go through gravar, and queries go through
 * listar or buscar with SQL fragments. The tenant list comes from configuration, not from the
 * database.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class TaskService extends BaseRN<Task> implements ITask {

    private final List<String> tenants;

    /**
     * The list is bound from the batch.tenants property, and getTenants returns it as is.
     */
    public TaskService(@Value("${batch.tenants:}") List<String> tenants) {
        super(Task.class);
        this.tenants = tenants;
    }

    @Override
    public void saveTask(Task task) {
        gravar(task);
    }

    @Override
    public void update(Task task) {
        gravar(task);
    }

    @Override
    public List<Task> getTasks(String tenant, TaskStatus... status) {
        Integer[] ids = Arrays.stream(status).map(TaskStatus::getId).toArray(Integer[]::new);
        // Status ids are bound as one array for ANY(?). The tenant is bound twice, so a null
        // tenant makes the first test true and returns rows of every tenant, ordered by id. For
        // example, (null, ENQUEUED) lists all queued rows.
        return listar("taskStatus = ANY(?) AND (? IS NULL OR tenant = ?) ORDER BY id", ids, tenant, tenant);
    }

    @Override
    public List<String> getTenants() {
        return tenants;
    }

    @Override
    public List<Task> getRecurringTasksBlocked(String className) {
        // FOR UPDATE locks the matching rows until the surrounding transaction ends, so another
        // transaction locking the same rows waits.
        return listar("className = ? AND taskStatus IN (?, ?) ORDER BY id FOR UPDATE", className, TaskStatus.SCHEDULED,
                TaskStatus.PAUSE_SCHEDULE);
    }

    @Override
    public void inactiveAllRecurringJobsBlocked() {
        // A single UPDATE turns every SCHEDULED row of every tenant into PAUSE_SCHEDULE. Rows that
        // are already paused are untouched.
        new Sql("UPDATE task SET taskStatus = ? WHERE taskStatus = ?", TaskStatus.PAUSE_SCHEDULE, TaskStatus.SCHEDULED).executa();
    }

    @Override
    public boolean verificaSeExistePorTipoTenant(TipoJob tipo, String tenant, boolean considerarFila) {
        // When considerarFila is false, PROCESSING is bound twice, so only PROCESSING rows match.
        // When it is true, ENQUEUED rows also match. A non-null buscar result means at least one
        // row exists.
        return buscar("tipoJob = ? AND tenant = ? AND taskStatus IN (?, ?)", tipo, tenant, TaskStatus.PROCESSING,
                considerarFila ? TaskStatus.ENQUEUED : TaskStatus.PROCESSING) != null;
    }
}
