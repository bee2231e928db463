/*
 * A payment of an Operacao, with its own uuid, a document and a value.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OperacaoPagamento {

    private Long id;
    private Long idOperacao;
    private String uuid;
    private String documento;
    private BigDecimal valor;
}
