package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FormacaoPrecoProduto {

    private Long id;
    private Long idProduto;
    /** The price list (PautaPreco); the product's own preco holds the price outside any list. */
    private Long idPautaPreco;
    private BigDecimal preco;
}
