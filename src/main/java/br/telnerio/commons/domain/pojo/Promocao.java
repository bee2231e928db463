/*
 * A product promotion with a price and a start and end date.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Promocao {

    private Long id;
    private String nome;
    private Long idProduto;
    private BigDecimal preco;
    private LocalDate dataInicio;
    private LocalDate dataFim;
}
