/*
 * Static factory for Task rows, built either from a RecurringJob definition or as a fresh queued
 * copy of a recurring Task for one tenant.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

public final class CreateTask {

    private CreateTask() {
    }

    /**
     * Copies the job's scheduling settings onto a new Task. className is the job's runtime class,
     * so a subclass records its own name.
     */
    public static Task create(RecurringJob job) {
        Task task = new Task();
        task.setClassName(job.getClass().getName());
        task.setName(job.getName());
        task.setQueue(job.getQueue());
        task.setTaskStatus(job.getStatusDefault());
        task.setTipo(job.getTipo());
        task.setCronExpression(job.getCronExpression());
        task.setCronConfiguradoTelaEspecifica(job.isCronConfiguradoTelaEspecifica());
        task.setTipoJob(job.getTipoJob());
        return task;
    }

    public static Task createFromRecurring(Task recorrente, String tenant) {
        Task task = new Task();
        // Copies the recurring row's values except id, t1 and t2, so the copy is saved as a new
        // row without the old timing values.
        BeanUtil.copiarValores(recorrente, task, false, true, new String[] {"id", "t1", "t2"});
        task.setTenant(tenant);
        // Status and t0 are set after the copy, so whatever status and start time the recurring
        // row had never carry over.
        task.setTaskStatus(TaskStatus.ENQUEUED);
        task.setT0(DataHoraFactory.getDataHora());
        return task;
    }
}
