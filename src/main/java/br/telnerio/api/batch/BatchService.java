/*
 * Fills default task fields and reads queued tasks through whichever ITask store the caller passes
 * in, so the same logic serves any store.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class BatchService {

    /**
     * Fills only missing values: a task with no status becomes ENQUEUED, and one with no t0 gets
     * the current date-time. Values already set are kept.
     */
    public void atualizaTask(Task task) {
        if (task.getTaskStatus() == null) {
            task.setTaskStatus(TaskStatus.ENQUEUED);
        }
        if (task.getT0() == null) {
            task.setT0(DataHoraFactory.getDataHora());
        }
    }

    /**
     * Reads ENQUEUED tasks of every tenant (null tenant) and keeps the first limit in store order.
     * A negative limit makes Stream.limit throw.
     */
    public List<Task> getTasks(ITask taskService, int limit) {
        return taskService.getTasks(null, TaskStatus.ENQUEUED).stream().limit(limit).collect(Collectors.toList());
    }

    public List<Task> getTasks(ITask taskService, TaskStatus... status) {
        return taskService.getTasks(null, status);
    }
}
