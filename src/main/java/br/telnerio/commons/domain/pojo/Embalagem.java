/*
 * A product packaging: its unit of measure, type and quantity.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Embalagem {

    private Long id;
    private Long idProduto;
    private Long idUnidadeMedida;
    /**
     * Whether this packaging is used for buying, for selling, or for both.
     */
    private TipoEmbalagem tipoEmbalagem;
    private BigDecimal quantidade;
}
