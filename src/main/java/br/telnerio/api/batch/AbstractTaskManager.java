/*
 * Tracks batch tasks through their status lifecycle and turns recurring task definitions into
 * runnable copies of those tasks. The lifecycle methods each set a TaskStatus, and some also set a
 * timestamp, before persisting through the ITask service: T0 is the scheduling base, T1 the start
 * and T2 the finish. schedule records a RecurringJob's class name in an in-memory set and stores
 * its task. enqueueRecurringJobs compares each SCHEDULED task's T0 with the current time and calls
 * registrar to launch copies when they are due. Cron-based tasks launch only for classes already
 * passed to schedule in the same instance.
 */
package br.telnerio.api.batch;

import br.telnerio.commons.core.execoes.BatchException;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.cron.CronExpression;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTaskManager {

    private final Logger                  log;
    private final boolean                 multiTenant;
    private final ITask         taskService;
    private final BatchService            batchService;
    /**
     * Class names passed to schedule in this instance. The set lives only in memory, so a new
     * instance launches no cron-based task until schedule runs again for its class.
     */
    private final Set<String>             recurringJobs;

    public AbstractTaskManager(ITask taskService, boolean multiTenant, BatchService batchService) {
        log = LoggerFactory.getLogger(getClass());
        this.taskService = taskService;
        this.multiTenant = multiTenant;
        this.batchService = batchService;
        recurringJobs = new HashSet<>();
    }

    public void launch(Task task) {
        // atualizaTask runs before the save, so any change it makes to the task is part of what
        // gets persisted.
        batchService.atualizaTask(task);
        this.taskService.saveTask(task);
    }

    public void begin(Task task) {
        task.setTaskStatus(TaskStatus.PROCESSING);
        task.setT1(LocalDateTime.now());
        this.taskService.update(task);
    }

    public void end(Task task) {
        task.setTaskStatus(TaskStatus.SUCCEDED);
        task.setT2(LocalDateTime.now());
        this.taskService.update(task);
    }

    public void delete(final Task task) {
        task.setTaskStatus(TaskStatus.DELETED);
        // delete, startTask and reschedule take their time from DataHoraFactory.getDataHora, while
        // begin, end, fail and invisible use LocalDateTime.now.
        task.setT2(DataHoraFactory.getDataHora());
        this.taskService.update(task);
    }

    public void pauseTask(final Task task) {
        task.setTaskStatus(TaskStatus.PAUSED);
        this.taskService.update(task);
    }

    public void startTask(final Task task) {
        task.setTaskStatus(TaskStatus.ENQUEUED);
        task.setT0(DataHoraFactory.getDataHora());
        this.taskService.update(task);
    }

    public void inactive(final Task task) {
        // schedule keeps PAUSE_SCHEDULE on an existing record, so an inactivated recurring job
        // stays inactive when it is registered again.
        task.setTaskStatus(TaskStatus.PAUSE_SCHEDULE);
        this.taskService.update(task);
    }

    public void reschedule(Task task) {
        task.setTaskStatus(TaskStatus.SCHEDULED);
        task.setT0(DataHoraFactory.getDataHora());
        this.taskService.update(task);
    }

    public void fail(Task task) {
        task.setTaskStatus(TaskStatus.FAILED);
        task.setT2(LocalDateTime.now());
        this.taskService.update(task);
    }

    public void invisible(final Task task) {
        task.setTaskStatus(TaskStatus.INVISIBLE);
        task.setT2(LocalDateTime.now());
        this.taskService.update(task);
    }

    private long getDuration(Task task, LocalDateTime now) {
        // The unit comes from the last character of the cron text: 'm' counts minutes since T0 and
        // anything else counts hours. Example: with T0 at 10:00 and now at 10:20, the result is 20
        // for an 'm' suffix and 0 otherwise, because toHours truncates.
        char intervalo = task.getCronExpression().charAt(task.getCronExpression().length() - 1);
        Duration duration = Duration.between(task.getT0(), now);
        if (intervalo == 'm') {
            return duration.toMinutes();
        } else {
            return duration.toHours();
        }
    }

    public void enqueueRecurringJobs() {
        final List<Task> scheduled = this.taskService.getTasks(null, TaskStatus.SCHEDULED);
        scheduled.forEach(task -> {
            LocalDateTime now = DataHoraFactory.ofInstant(Instant.now());
            // A MANUAL task fires once the elapsed units reach the number parsed from its cron
            // text. If parseInt throws, the forEach stops and later tasks are skipped on this
            // pass.
            if (task.getTipo().equalsIgnoreCase("MANUAL")) {
                final int intervalo = Integer.parseInt(Util.apenasNumeros(task.getCronExpression()));
                if (getDuration(task, now) >= intervalo) {
                    registrar(task);
                    task.setT0(now);
                }
            } else if (task.getTipo().equalsIgnoreCase("FIXO")) {
                // A FIXO task holds an "HH:mm" time, and its next launch is that time on the day
                // after T0. Example: T0 at 08:30 with "06:00" gives 06:00 the next day, so a pass
                // at 06:01 launches the task and moves T0 to 06:01.
                final String[] hora = task.getCronExpression().split(":");
                final LocalTime horaTask = LocalTime.of(Integer.parseInt(hora[0]), Integer.parseInt(hora[1]));
                final LocalDateTime nextLaunch = LocalDateTime.of(task.getT0().plusDays(1).toLocalDate(), horaTask);
                if (now.isAfter(nextLaunch)) {
                    registrar(task);
                    task.setT0(now);
                }
            } else {
                // Stored local times are treated as UTC when the next fire time after T0 is
                // computed. A task that is due but blocked keeps its old T0 and is checked again
                // on the next pass.
                final CronExpression cronExpression = CronExpression.create(task.getCronExpression());
                final LocalDateTime lastLaunch = task.getT0();
                final LocalDateTime nextLaunch = DataHoraFactory.ofInstantUTC(cronExpression.next(lastLaunch.toInstant(ZoneOffset.UTC), ZoneOffset.UTC));
                if (now.isAfter(nextLaunch)) {
                    if (!this.isAlive(task) && this.isCached(task.getClassName())) {
                        registrar(task);
                        task.setT0(now);
                    }
                }
            }
            // Each scheduled task is written back on every pass, whether or not it was launched.
            this.taskService.update(task);
        });

    }

    public void registrar(Task task) {
        // In multi-tenant mode, one copy is launched for each tenant that passes the check,
        // counting queued tasks. A JOB_CLEANUP task stops after its first launched copy, so it
        // runs for one tenant only. Without tenants, a single copy with a null tenant is launched
        // with no check.
        if (multiTenant) {
            for (String tenant : this.taskService.getTenants()) {
                if (isNotAliveForTypeAndTenant(task, tenant, true)) {
                    this.launch(CreateTask.createFromRecurring(task, tenant));
                    if (task.getTipoJob().equals(TipoJob.JOB_CLEANUP)) {
                        break;
                    }
                }
            }
        } else {
            this.launch(CreateTask.createFromRecurring(task, null));
        }
    }

    private boolean isAlive(final Task job) {
        // Tasks match by class name only, and ENQUEUED and PROCESSING tasks are fetched in two
        // separate queries.
        return this.getTasks(TaskStatus.ENQUEUED).stream()
                   .anyMatch(task -> task.getClassName().equals(job.getClassName())) ||
          this.getTasks(TaskStatus.PROCESSING).stream()
              .anyMatch(task -> task.getClassName().equals(job.getClassName()));
    }

    public boolean isNotAliveForTypeAndTenant(final Task task, final String tenant, final boolean considerarFila) {
        // Only ECOMMERCE and FATURAR_CONTRATO jobs are checked for an existing task per tenant.
        // Every other type counts as not alive.
        if (!validarTipoJob(task.getTipoJob())) {
            return true;
        }
        return !verificaSeExistePorTipoTenant(task.getTipoJob(), tenant, considerarFila);
    }

    public List<Task> getTasksToProcess(int limit) {
        return this.batchService.getTasks(taskService, limit);
    }

    public List<Task> getTasks(TaskStatus... status) {
        return this.batchService.getTasks(taskService, status);
    }

    public void inactiveAllRecurringJobs() {
        this.taskService.inactiveAllRecurringJobsBlocked();
    }

    // Schedule a recurring job
    public void schedule(final RecurringJob job) {
        final String className = job.getClass().getName();
        // A class may be registered only once per instance. A stored blocked record is created if
        // none exists, reused if there is exactly one, and more than one throws. A reused record
        // keeps PAUSE_SCHEDULE, and its cron text is replaced only when
        // isCronConfiguradoTelaEspecifica is true.
        if (this.isCached(className)) {
            throw new BatchException("Mais de um job SCHEDULED encontrado para a classe " + className);
        }
        Task task;
        final List<Task> tasks = this.taskService.getRecurringTasksBlocked(className);
        if (tasks.isEmpty()) {
            task = CreateTask.create(job);
        } else if (tasks.size() > 1) {
            throw new BatchException("Mais de um registro SCHEDULED encontrado para a classe " + className);
        } else {
            task = tasks.get(0);
            if (!task.getTaskStatus().equals(TaskStatus.PAUSE_SCHEDULE)) {
                task.setTaskStatus(job.getStatusDefault());
            }
            task.setName(job.getName());
            task.setQueue(job.getQueue());
            if (job.isCronConfiguradoTelaEspecifica()) {
                task.setCronExpression(job.getCronExpression());
            }
            task.setCronConfiguradoTelaEspecifica(job.isCronConfiguradoTelaEspecifica());
            task.setTipoJob(job.getTipoJob());
        }
        // Resetting T0 here restarts launch timing from the moment of registration.
        task.setT0(DataHoraFactory.ofInstant(Instant.now()));
        // The name is cached before the save. If the save throws, the name stays cached and a
        // later schedule call for the class fails with the duplicate error.
        recurringJobs.add(className);
        if (!Util.longNullOuZero(task.getId())) {
            this.taskService.update(task);
        } else {
            this.taskService.saveTask(task);
        }
        log.info("Recurring job {} was scheduled", className);
    }


    public boolean isCached(String className) {
        return recurringJobs.contains(className);
    }

    public boolean verificaSeExistePorTipoTenant(TipoJob tipo, String tenant, boolean considerarFila) {
        return taskService.verificaSeExistePorTipoTenant(tipo, tenant, considerarFila);
    }

    public boolean validarTipoJob(TipoJob tipo) {
        return tipo.in(TipoJob.ECOMMERCE, TipoJob.FATURAR_CONTRATO);
    }

}
