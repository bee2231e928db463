/*
 * A sale operation for a branch and client, holding items, payments, loyalty points, NF-e key,
 * status and protocols, and a processing status. The item and payment lists start out empty rather
 * than null.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.pafecf.StatusProcessamento;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Operacao {

    private Long id;
    private String uuid;
    private Long idFilial;
    private LocalDate data;
    private Long idCliente;
    private BigDecimal valor;
    private StatusProcessamento statusProcessamento;
    /**
     * Initialised here, so callers can add items without a null check unless a setter replaces the
     * list.
     */
    private List<OperacaoItem> itens = new ArrayList<>();
    private List<OperacaoPagamento> pagamentos = new ArrayList<>();
    /**
     * pontosFidelidade and pontosResgatados are separate fields for loyalty points.
     */
    private BigDecimal pontosFidelidade;
    private BigDecimal pontosResgatados;
    private String chaveNfe;
    private Integer statusNfe;
    private String protocoloNfe;
    private String protocoloCancelamentoNfe;
    /** In an exchange, the sale whose goods came back (their items have negative quantities). */
    private Long idOperacaoOrigem;
}
