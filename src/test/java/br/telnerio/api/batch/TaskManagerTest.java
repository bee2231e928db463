package br.telnerio.api.batch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.telnerio.api.BaseTest;
import br.telnerio.commons.core.execoes.BatchException;
import br.telnerio.commons.domain.pojo.batch.Task;
import br.telnerio.commons.domain.pojo.enuns.TipoJob;
import br.telnerio.commons.domain.pojo.enuns.batch.TaskStatus;

import java.time.LocalDateTime;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class TaskManagerTest extends BaseTest {

    @Autowired
    private TaskManager manager;

    interface Job extends RecurringJob {
        default String getName() { return getClass().getSimpleName(); }
        default String getQueue() { return "padrao"; }
        default TaskStatus getStatusDefault() { return TaskStatus.SCHEDULED; }
        default String getTipo() { return "CRON"; }
        default TipoJob getTipoJob() { return TipoJob.GERAL; }
    }

    record JobNovo(String getCronExpression, boolean isCronConfiguradoTelaEspecifica) implements Job { }
    record JobPausado(String getCronExpression, boolean isCronConfiguradoTelaEspecifica) implements Job { }
    record JobDaTela(String getCronExpression, boolean isCronConfiguradoTelaEspecifica) implements Job { }
    record JobDuplicado(String getCronExpression, boolean isCronConfiguradoTelaEspecifica) implements Job { }
    record JobCron(String getCronExpression, boolean isCronConfiguradoTelaEspecifica) implements Job { }

    @BeforeEach
    void limpar() {
        sql("DELETE FROM task");
    }

    private void inserir(String classe, TaskStatus status, String tipo, String cron, LocalDateTime t0) {
        jdbc.update("INSERT INTO task (className, taskStatus, tipo, cronExpression, tipoJob, t0) VALUES (?, ?, ?, ?, 0, ?)",
                classe, status.getId(), tipo, cron, t0);
    }

    private List<String> classes(TaskStatus status) {
        return manager.getTasks(status).stream().map(Task::getClassName).sorted().collect(Collectors.toList());
    }

    private Task unica(Class<?> classe) {
        List<Task> tasks = manager.getTasks(TaskStatus.values()).stream()
                .filter(t -> t.getClassName().equals(classe.getName())).collect(Collectors.toList());
        assertEquals(1, tasks.size());
        return tasks.get(0);
    }

    @Test
    void agendaUmJobUmaVezSo() {
        manager.schedule(new JobNovo("0 0 * * * *", false));
        assertEquals(TaskStatus.SCHEDULED, unica(JobNovo.class).getTaskStatus());
        assertEquals("0 0 * * * *", unica(JobNovo.class).getCronExpression());
        assertThrows(BatchException.class, () -> manager.schedule(new JobNovo("0 0 * * * *", false)));
    }

    @Test
    void reagendaALinhaGuardada() {
        inserir(JobPausado.class.getName(), TaskStatus.PAUSE_SCHEDULE, "CRON", "0 0 1 * * *", null);
        inserir(JobDaTela.class.getName(), TaskStatus.SCHEDULED, "CRON", "0 0 1 * * *", null);
        inserir(JobDuplicado.class.getName(), TaskStatus.SCHEDULED, "CRON", "0 0 1 * * *", null);
        inserir(JobDuplicado.class.getName(), TaskStatus.SCHEDULED, "CRON", "0 0 1 * * *", null);

        manager.schedule(new JobPausado("0 0 2 * * *", false));
        manager.schedule(new JobDaTela("0 0 3 * * *", true));

        assertEquals(TaskStatus.PAUSE_SCHEDULE, unica(JobPausado.class).getTaskStatus());
        assertEquals("0 0 1 * * *", unica(JobPausado.class).getCronExpression());
        assertEquals("0 0 3 * * *", unica(JobDaTela.class).getCronExpression());
        assertThrows(BatchException.class, () -> manager.schedule(new JobDuplicado("0 0 * * * *", false)));
    }

    @Test
    void lancaOsJobsVencidos() {
        LocalDateTime agora = LocalDateTime.now();
        inserir("manual.Vencido", TaskStatus.SCHEDULED, "MANUAL", "15m", agora.minusMinutes(20));
        inserir("manual.Cedo", TaskStatus.SCHEDULED, "MANUAL", "2h", agora.minusMinutes(89));
        inserir("fixo.Vencido", TaskStatus.SCHEDULED, "FIXO", "08:30", agora.minusDays(2));
        inserir("cron.NaoAgendadoAqui", TaskStatus.SCHEDULED, "CRON", "0 0 * * * *", agora.minusDays(1));
        manager.schedule(new JobCron("0 0 * * * *", false));
        String ontem = "UPDATE task SET t0 = ? WHERE className = ? AND taskStatus = 0";
        jdbc.update(ontem, agora.minusDays(1), JobCron.class.getName());

        manager.enqueueRecurringJobs();

        assertEquals(List.of(JobCron.class.getName(), "fixo.Vencido", "manual.Vencido"), classes(TaskStatus.ENQUEUED));
        assertTrue(manager.getTasks(TaskStatus.SCHEDULED).stream().filter(t -> t.getClassName().endsWith("Vencido"))
                .allMatch(t -> t.getT0().isAfter(agora.minusMinutes(1))));

        // a cron job whose class has a live run waits
        jdbc.update(ontem, agora.minusDays(1), JobCron.class.getName());
        manager.enqueueRecurringJobs();
        assertEquals(1, classes(TaskStatus.ENQUEUED).stream().filter(JobCron.class.getName()::equals).count());
    }

    @Test
    void conduzATaskPelosEstados() {
        Task task = new Task();
        task.setClassName("limpeza.Job");
        task.setTipoJob(TipoJob.JOB_CLEANUP);
        manager.launch(task);
        assertEquals(List.of("limpeza.Job"), manager.getTasksToProcess(10).stream().map(Task::getClassName).collect(Collectors.toList()));

        List<Consumer<Task>> passos = List.of(manager::startTask, manager::begin, manager::end, manager::fail,
                manager::pauseTask, manager::reschedule, manager::inactive, manager::invisible, manager::delete);
        List<TaskStatus> esperados = List.of(TaskStatus.ENQUEUED, TaskStatus.PROCESSING, TaskStatus.SUCCEDED,
                TaskStatus.FAILED, TaskStatus.PAUSED, TaskStatus.SCHEDULED, TaskStatus.PAUSE_SCHEDULE,
                TaskStatus.INVISIBLE, TaskStatus.DELETED);
        for (int i = 0; i < passos.size(); i++) {
            passos.get(i).accept(task);
            assertEquals(List.of("limpeza.Job"), classes(esperados.get(i)));
        }

        inserir("agendado.Job", TaskStatus.SCHEDULED, "MANUAL", "1h", LocalDateTime.now());
        manager.inactiveAllRecurringJobs();
        assertEquals(List.of("agendado.Job"), classes(TaskStatus.PAUSE_SCHEDULE));
        assertTrue(manager.getTasks(TaskStatus.SCHEDULED).isEmpty());
    }
}
