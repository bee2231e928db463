/*
 * Product data for web screens: its unit as both id and object, price, minimum price and price
 * list.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProdutoDTOWeb {

    private Long id;
    private String codigo;
    private String nome;
    private boolean kit;
    private Long idUnidadeMedida;
    private Unidademedida objUnidadeMedida;
    private BigDecimal preco;
    private BigDecimal precoMinimoVenda;
    private Long pauta;
}
