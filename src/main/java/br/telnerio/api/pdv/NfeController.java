/*
 * Exposes NF-e transmission and cancellation for the point of sale under /pdv/nfe, each delegating
 * to fiscal business rules with the request's session. Both handlers synchronize on the controller
 * instance, so under Spring's default singleton scope no transmission and cancellation overlap;
 * each call waits for any in progress.
 */
package br.telnerio.api.pdv;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.modulo.notafiscal.CancelamentoPDVNotaFiscalRN;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalRN;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import unipaf.dto.pdv.CancelamentoNFeRequest;
import unipaf.dto.pdv.CancelamentoNFeResponse;
import unipaf.dto.pdv.TransmissaoNFeRequest;
import unipaf.dto.pdv.TransmissaoNFeResponse;

@RestController
@RequestMapping("/pdv/nfe")
public class NfeController {

	/**
	 * Realiza a transmissão da NFe
	 *
	 * @return TransmissaoNFeResponse
	 */
	@RequestMapping("/transmitirnfe")
	@DBAutoCommit
	public synchronized TransmissaoNFeResponse transmitirNFe(@RequestBody TransmissaoNFeRequest request) {
		return NotaFiscalRN.getInstance().transmitirNfePDV(request.getSessao(),request.getOperacao());
	}

	/**
	 * Metodo usado para cancelar uma NFe
	 */
	@RequestMapping("/cancelarnfe")
	@DBTransaction
	public synchronized CancelamentoNFeResponse cancelarNFe(@RequestBody CancelamentoNFeRequest request) throws UnicoMensagemUsuarioException {
		// A new cancellation object is built per call from session, access key and justification,
		// then cancelar runs under DBTransaction, unlike transmission's DBAutoCommit.
		return new CancelamentoPDVNotaFiscalRN(request.getSessao(), request.getChaveAcesso(), request.getJustificativa()).cancelar();
	}
}
