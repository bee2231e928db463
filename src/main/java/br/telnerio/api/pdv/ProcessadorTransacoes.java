/*
 * Runs a scheduled background job that finds operations waiting for processing or cancellation, in
 * ascending id order, and handles each one in its own transaction. While an operation is being
 * handled, its UUID is held in SemaforoServidor. A failure rolls back that operation's work and
 * records a pending item in a separate transaction, then the loop moves on to the next row. A
 * secondary server processes operations but never cancellations.
 */
package br.telnerio.api.pdv;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.UnicoTransacao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.enuns.pafecf.StatusProcessamento;
import br.telnerio.commons.domain.pojo.enuns.pafecf.TipoPendencia;
import br.telnerio.commons.domain.regranegocio.ControleRN;
import br.telnerio.commons.modulo.pdv.regranegocio.OperacaoRN;
import br.telnerio.commons.modulo.pdv.regranegocio.PendenciaProcessamentoRN;

import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

import unipaf.helper.SemaforoServidor;
import unipaf.processa.ProcessaCancelamento;
import unipaf.processa.ProcessaOperacao;
import unipaf.servidor.PdvLog;
import unipaf.servidor.PdvSrvLog;

@Component
public class ProcessadorTransacoes {

	/**
	 * Every message from this job goes to the PDV server log.
	 */
	private PdvLog log = PdvSrvLog.PDV_SRV;

	/**
	 * With a fixed delay, the next run starts one interval (default 60000 ms) after the previous
	 * run ends, so runs of this method do not overlap. The first run waits the same interval.
	 */
	@Scheduled(fixedDelayString = "${pdv.processamento.intervalo:60000}", initialDelayString = "${pdv.processamento.intervalo:60000}")
	public void processarOperacoes() throws UnicoMensagemUsuarioException {
		// Read once per run and applied to every row.
		boolean secundario = ControleRN.getInstance().isServidorPdvSecundario();

		USelect uSql = new USelect("operacao");
		uSql.add(new ColunaSQL("id"));
		uSql.add(new Referencia("statusprocessamento", "statusprocessamento"));
		uSql.add(new Condicao("statusprocessamento", Operador.CONTIDO_EM,
				new Integer[] {StatusProcessamento.PROCESSAR.getId(), StatusProcessamento.PROCESSAR_CANCELAMENTO.getId()}));
		// Ascending id order fixes the order in which rows are handled.
		uSql.add(new Ordem("id"));

		// try-with-resources closes the cursor even when an exception escapes the loop.
		try(Sql sql = new Sql(uSql)) {
			sql.executaQuery();
			while (sql.next()) {
				// The full operation is reloaded, and its status is tested on that loaded object.
				Operacao operacao = OperacaoRN.getInstance().buscarOperacaoCompletaPorId(sql.getLong("id"));

				// Any other status is skipped and left for a later run. On a secondary server that
				// includes cancellations.
				if (operacao.getStatusProcessamento() == StatusProcessamento.PROCESSAR) {
					processarOperacao(operacao, secundario);
				} else if (operacao.getStatusProcessamento() == StatusProcessamento.PROCESSAR_CANCELAMENTO && !secundario) {
					processarCancelamento(operacao);
				}
			}
		}
	}

	private void processarOperacao(Operacao operacao, boolean servidorSecundario) throws UnicoMensagemUsuarioException {
		// Set only after addUUID returns, so the finally block releases only a UUID this call
		// actually added.
		boolean bloqueou = false;
		try {
			UnicoTransacao.beginTransaction();
			SemaforoServidor.getInstance().addUUID(operacao.getUuid(), "Operacao esta bloqueada");
			bloqueou = true;

			log.logOperacao("Processando Operacao ", operacao);
			new ProcessaOperacao().processa(operacao, servidorSecundario);
			UnicoTransacao.commit();
			log.logOperacao("Fim processamento Operacao ", operacao);
		} catch (Throwable e) {
			UnicoTransacao.rollback();
			log.logOperacao(e, "Erro ao processar Operacao ", operacao);

			// Runs after the rollback and in a new transaction, so the pending record survives.
			incluirPendenciaProcessamento(operacao.getId(), TipoPendencia.PROCESSAMENTO, e);
		} finally {
			if (bloqueou) SemaforoServidor.getInstance().removeUUID(operacao.getUuid());
		}
	}

	/**
	 * Same lock, transaction and pending-record pattern as processarOperacao, but for
	 * cancellations.
	 */
	private void processarCancelamento(Operacao operacao) throws UnicoMensagemUsuarioException {
		boolean bloqueou = false;
		try {
			UnicoTransacao.beginTransaction();
			SemaforoServidor.getInstance().addUUID(operacao.getUuid(), "Operacao esta bloqueada");
			bloqueou = true;

			log.logOperacao("Processando cancelamento operacao ", operacao);
			new ProcessaCancelamento().processar(operacao);
			UnicoTransacao.commit();
			log.logOperacao("Fim processamento cancelamento Operacao ", operacao);
		} catch (Throwable e) {
			UnicoTransacao.rollback();
			log.logOperacao(e, "Erro ao processar cancelamento operacao ", operacao);
			incluirPendenciaProcessamento(operacao.getId(), TipoPendencia.CANCELAMENTO, e);
		} finally {
			if (bloqueou) SemaforoServidor.getInstance().removeUUID(operacao.getUuid());
		}
	}

	private void incluirPendenciaProcessamento(Long idOperacao, TipoPendencia tipoPendiencia, Throwable e) throws UnicoMensagemUsuarioException {
		try {
			UnicoTransacao.beginTransaction();
			PendenciaProcessamentoRN.getInstance().incluirPendencia(idOperacao, tipoPendiencia, e);
			UnicoTransacao.commit();
		} catch (UnicoMensagemUsuarioException ex) {
			log.erro(ex, "Erro ao incluir pendencia de processamento");
			UnicoTransacao.rollback();
			// Rethrowing ends the current run: the exception leaves processarOperacoes, and the
			// rows not yet handled wait for the next run.
			throw ex;
		}
	}
}
