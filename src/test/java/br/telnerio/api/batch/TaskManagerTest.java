/*
 * Checks TaskManager against the task table. Each test starts from an empty table, seeds rows
 * directly through JDBC with inserir, drives the manager, then reads the rows back per status with
 * tasks. The nested Job types give one recurring job per scenario, told apart only by class name.
 * One test covers scheduling against existing rows, one covers enqueuing due recurring rows, and
 * one walks a single launched task through every status change the manager offers.
 */
package br.telnerio.api.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.telnerio.api.BaseTest;
import br.telnerio.commons.core.execoes.BatchException;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.time.LocalDateTime;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TaskManagerTest extends BaseTest {

    @Autowired
    private TaskManager manager;

    /**
     * Defaults shared by every scenario job: a scheduled CRON job whose expression "0 0 * * * *"
     * differs from the "0 0 1 * * *" the tests seed, so a row the manager rewrote can be told
     * apart from one it left alone.
     */
    interface Job extends RecurringJob {
        default String getName() { return null; }
        default String getQueue() { return null; }
        default TaskStatus getStatusDefault() { return TaskStatus.SCHEDULED; }
        default String getTipo() { return "CRON"; }
        default String getCronExpression() { return "0 0 * * * *"; }
        default boolean isCronConfiguradoTelaEspecifica() { return false; }
        default TipoJob getTipoJob() { return TipoJob.GERAL; }
    }

    /**
     * Bodiless jobs: the manager tells them apart only by class name, which tasks shortens to the
     * part after the last $, e.g. JobNovo.
     */
    static class JobNovo implements Job { }
    static class JobPausado implements Job { }
    static class JobDuplicado implements Job { }
    static class JobCron implements Job { }
    /**
     * The one job flagged as configured on a dedicated screen; its seeded row is still expected to
     * end up with the job's own expression.
     */
    static class JobDaTela implements Job {
        public boolean isCronConfiguradoTelaEspecifica() { return true; }
    }

    @BeforeEach
    void limpar() {
        // Empties the table so the per-status lists hold only this test's rows.
        sql("DELETE FROM task");
    }

    /**
     * Stores the status by its id and always tipoJob 0; t0 may be null, as the scheduling test
     * passes it.
     */
    private void inserir(String classe, TaskStatus status, String tipo, String cron, LocalDateTime t0) {
        jdbc.update("INSERT INTO task (className, taskStatus, tipo, cronExpression, tipoJob, t0) VALUES (?, ?, ?, ?, 0, ?)",
                classe, status.getId(), tipo, cron, t0);
    }

    /** Each task of the status as "class cron", in order of class. */
    private List<String> tasks(TaskStatus status) {
        // The greedy .*\$ drops everything up to the last $, so a nested class name becomes
        // JobNovo while manual.Vencido stays whole; sorting makes the result independent of the
        // order getTasks returns.
        return manager.getTasks(status).stream().map(task -> task.getClassName().replaceAll(".*\\$", "") + " " + task.getCronExpression())
                .sorted().toList();
    }

    @Test
    void agendaOuReagendaAUnicaLinhaDoJob() {
        // JobDuplicado appears twice, so two rows share its class; only JobPausado is seeded
        // paused.
        for (Class<?> job : List.of(JobPausado.class, JobDaTela.class, JobDuplicado.class, JobDuplicado.class)) {
            inserir(job.getName(), job == JobPausado.class ? TaskStatus.PAUSE_SCHEDULE : TaskStatus.SCHEDULED, "CRON", "0 0 1 * * *", null);
        }

        manager.schedule(new JobNovo());
        manager.schedule(new JobPausado());
        manager.schedule(new JobDaTela());
        // A second schedule of JobNovo, once its row exists, must fail, and so must JobDuplicado
        // with its two rows, while JobDaTela with one seeded row must not.
        assertThrows(BatchException.class, () -> manager.schedule(new JobNovo()));
        assertThrows(BatchException.class, () -> manager.schedule(new JobDuplicado()));

        assertEquals(List.of("JobDaTela 0 0 * * * *", "JobDuplicado 0 0 1 * * *", "JobDuplicado 0 0 1 * * *", "JobNovo 0 0 * * * *"),
                tasks(TaskStatus.SCHEDULED));
        assertEquals(List.of("JobPausado 0 0 1 * * *"), tasks(TaskStatus.PAUSE_SCHEDULE));
    }

    @Test
    void lancaOsJobsVencidos() {
        LocalDateTime agora = LocalDateTime.now();
        // 15m with t0 20 minutes back is due; 2h with t0 89 minutes back is not (89 < 120).
        inserir("manual.Vencido", TaskStatus.SCHEDULED, "MANUAL", "15m", agora.minusMinutes(20));
        inserir("manual.Cedo", TaskStatus.SCHEDULED, "MANUAL", "2h", agora.minusMinutes(89));
        inserir("fixo.Vencido", TaskStatus.SCHEDULED, "FIXO", "08:30", agora.minusDays(2));
        // A CRON row inserted directly, not through schedule, is expected to stay out of the
        // enqueued list.
        inserir("cron.NaoAgendadoAqui", TaskStatus.SCHEDULED, "CRON", "0 0 * * * *", agora.minusDays(1));
        manager.schedule(new JobCron());
        // Backdates JobCron's t0 by a day so its hourly run is due; the update matches only rows
        // whose taskStatus column is 0.
        String ontem = "UPDATE task SET t0 = ? WHERE className = ? AND taskStatus = 0";
        jdbc.update(ontem, agora.minusDays(1), JobCron.class.getName());

        manager.enqueueRecurringJobs();

        assertEquals(List.of("JobCron 0 0 * * * *", "fixo.Vencido 08:30", "manual.Vencido 15m"), tasks(TaskStatus.ENQUEUED));

        // T0 moved and written back: nothing launches twice; a cron job whose class has a live run waits
        jdbc.update(ontem, agora.minusDays(1), JobCron.class.getName());
        // The second pass must still leave exactly the three rows enqueued before.
        manager.enqueueRecurringJobs();
        assertEquals(3, tasks(TaskStatus.ENQUEUED).size());
    }

    @Test
    void conduzATaskPelosEstados() {
        // A bare task with no cron, so tasks shows it as "limpeza.Job null".
        Task task = new Task();
        task.setClassName("limpeza.Job");
        task.setTipoJob(TipoJob.JOB_CLEANUP);
        manager.launch(task);
        assertEquals("limpeza.Job", manager.getTasksToProcess(10).get(0).getClassName());

        // The steps run in this order on the same Task object, each paired by index with the
        // status it must leave; after each step the task must be the only row in that status.
        List<Consumer<Task>> passos = List.of(manager::startTask, manager::begin, manager::end, manager::fail,
                manager::pauseTask, manager::reschedule, manager::inactive, manager::invisible, manager::delete);
        List<TaskStatus> esperados = List.of(TaskStatus.ENQUEUED, TaskStatus.PROCESSING, TaskStatus.SUCCEDED,
                TaskStatus.FAILED, TaskStatus.PAUSED, TaskStatus.SCHEDULED, TaskStatus.PAUSE_SCHEDULE,
                TaskStatus.INVISIBLE, TaskStatus.DELETED);
        for (int i = 0; i < passos.size(); i++) {
            passos.get(i).accept(task);
            assertEquals(List.of("limpeza.Job null"), tasks(esperados.get(i)));
        }

        inserir("agendado.Job", TaskStatus.SCHEDULED, "MANUAL", "1h", LocalDateTime.now());
        // limpeza.Job is DELETED by now, so only the newly seeded row is expected to move to
        // PAUSE_SCHEDULE.
        manager.inactiveAllRecurringJobs();
        assertEquals(List.of("agendado.Job 1h"), tasks(TaskStatus.PAUSE_SCHEDULE));
    }
}
