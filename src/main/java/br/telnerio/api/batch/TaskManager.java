/*
 * Spring component that calls the inherited enqueueRecurringJobs on a fixed delay, passing in the
 * task store, the batch.multitenant flag (default false) and BatchService.
 */
package br.telnerio.api.batch;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class TaskManager extends AbstractTaskManager {

    public TaskManager(ITask taskService, @Value("${batch.multitenant:false}") boolean multiTenant,
                       BatchService batchService) {
        super(taskService, multiTenant, batchService);
    }

    /**
     * batch.intervalo (default 60000 ms) is both the first wait and the gap after each run ends,
     * so one run never starts before the previous one has finished.
     */
    @Scheduled(fixedDelayString = "${batch.intervalo:60000}", initialDelayString = "${batch.intervalo:60000}")
    public void executar() {
        enqueueRecurringJobs();
    }
}
