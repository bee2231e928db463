/*
 * Product record sent to mobile clients. idRepresentada holds the product id, and the two stock
 * fields are set from the grouped balance query after the products are loaded.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import java.math.BigDecimal;
import java.util.List;

import unichef.unimobile.pojo.PrecoRP;
import unichef.unimobile.pojo.ProdutoEanRP;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProdutoREST {
    private Long idRepresentada;
    private String codigo;
    private String nome;
    private String tipo;
    private Long idUnidadeMedida;
    private Long idHierarquia;
    private Long idEmpresa;
    private BigDecimal preco;
    private boolean kit;
    private BigDecimal saldoEstoque;
    private BigDecimal saldoEstoqueTotal;
    private List<ProdutoEanRP> codigosBarra;
    private List<PrecoRP> precosRP;
    private List<Long> pautaPrecoList;
}
