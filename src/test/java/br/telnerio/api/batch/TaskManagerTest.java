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

    static class Job implements RecurringJob {
        private final String tipo;
        private final String cron;
        private final boolean telaEspecifica;

        Job(String tipo, String cron, boolean telaEspecifica) {
            this.tipo = tipo;
            this.cron = cron;
            this.telaEspecifica = telaEspecifica;
        }

        public String getName() { return getClass().getSimpleName(); }
        public String getQueue() { return "padrao"; }
        public TaskStatus getStatusDefault() { return TaskStatus.SCHEDULED; }
        public String getTipo() { return tipo; }
        public String getCronExpression() { return cron; }
        public boolean isCronConfiguradoTelaEspecifica() { return telaEspecifica; }
        public TipoJob getTipoJob() { return TipoJob.GERAL; }
    }

    static class JobNovo extends Job { JobNovo() { super("CRON", "0 0 * * * *", false); } }
    static class JobPausado extends Job { JobPausado() { super("CRON", "0 0 2 * * *", false); } }
    static class JobDaTela extends Job { JobDaTela() { super("CRON", "0 0 3 * * *", true); } }
    static class JobDuplicado extends Job { JobDuplicado() { super("CRON", "0 0 * * * *", false); } }
    static class JobCron extends Job { JobCron() { super("CRON", "0 0 * * * *", false); } }

    @BeforeEach
    void limpar() {
        sql("DELETE FROM task");
    }

    private void inserir(String classe, TaskStatus status, String tipo, String cron, LocalDateTime t0) {
        jdbc.update("INSERT INTO task (name, className, taskStatus, tipo, cronExpression, tipoJob, t0) VALUES (?, ?, ?, ?, ?, 0, ?)",
                classe, classe, status.getId(), tipo, cron, t0);
    }

    private List<String> classes(TaskStatus status) {
        return manager.getTasks(status).stream().map(Task::getClassName).sorted().collect(Collectors.toList());
    }

    private Task unica(String classe) {
        List<Task> tasks = manager.getTasks(TaskStatus.values()).stream()
                .filter(t -> t.getClassName().equals(classe)).collect(Collectors.toList());
        assertEquals(1, tasks.size());
        return tasks.get(0);
    }

    @Test
    void agendaUmJobUmaVezSo() {
        manager.schedule(new JobNovo());
        Task task = unica(JobNovo.class.getName());
        assertEquals(TaskStatus.SCHEDULED, task.getTaskStatus());
        assertEquals("0 0 * * * *", task.getCronExpression());
        assertThrows(BatchException.class, () -> manager.schedule(new JobNovo()));
    }

    @Test
    void reagendaALinhaGuardada() {
        inserir(JobPausado.class.getName(), TaskStatus.PAUSE_SCHEDULE, "CRON", "0 0 1 * * *", null);
        inserir(JobDaTela.class.getName(), TaskStatus.SCHEDULED, "CRON", "0 0 1 * * *", null);
        inserir(JobDuplicado.class.getName(), TaskStatus.SCHEDULED, "CRON", "0 0 1 * * *", null);
        inserir(JobDuplicado.class.getName(), TaskStatus.SCHEDULED, "CRON", "0 0 1 * * *", null);

        manager.schedule(new JobPausado());
        manager.schedule(new JobDaTela());

        Task pausado = unica(JobPausado.class.getName());
        assertEquals(TaskStatus.PAUSE_SCHEDULE, pausado.getTaskStatus());
        assertEquals("0 0 1 * * *", pausado.getCronExpression());
        assertEquals("0 0 3 * * *", unica(JobDaTela.class.getName()).getCronExpression());
        assertThrows(BatchException.class, () -> manager.schedule(new JobDuplicado()));
    }

    @Test
    void lancaOsJobsVencidos() {
        LocalDateTime agora = LocalDateTime.now();
        inserir("manual.Vencido", TaskStatus.SCHEDULED, "MANUAL", "15m", agora.minusMinutes(20));
        inserir("manual.Cedo", TaskStatus.SCHEDULED, "MANUAL", "2h", agora.minusMinutes(89));
        inserir("fixo.Vencido", TaskStatus.SCHEDULED, "FIXO", "08:30", agora.minusDays(2));
        inserir("cron.NaoAgendadoAqui", TaskStatus.SCHEDULED, "CRON", "0 0 * * * *", agora.minusDays(1));
        manager.schedule(new JobCron());
        jdbc.update("UPDATE task SET t0 = ? WHERE className = ?", agora.minusDays(1), JobCron.class.getName());

        manager.enqueueRecurringJobs();

        assertEquals(List.of(JobCron.class.getName(), "fixo.Vencido", "manual.Vencido"), classes(TaskStatus.ENQUEUED));
        assertTrue(manager.getTasks(TaskStatus.SCHEDULED).stream().filter(t -> t.getClassName().endsWith("Vencido"))
                .allMatch(t -> t.getT0().isAfter(agora.minusMinutes(1))));

        // a cron job whose class has a live run waits
        jdbc.update("UPDATE task SET t0 = ? WHERE className = ? AND taskStatus = 0", agora.minusDays(1), JobCron.class.getName());
        manager.enqueueRecurringJobs();
        assertEquals(1, manager.getTasks(TaskStatus.ENQUEUED).stream()
                .filter(t -> t.getClassName().equals(JobCron.class.getName())).count());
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
