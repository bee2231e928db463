/*
 * Base for sale items: product, unit, quantity, current and original price, and promotion discount
 * and id.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class ProdutoItem {

    private Long idProduto;
    private Long idUnidadeMedida;
    private BigDecimal quantidade;
    private BigDecimal preco;
    private BigDecimal precoOriginal;
    private BigDecimal descontoPromocao;
    private Long idPromocao;
}
