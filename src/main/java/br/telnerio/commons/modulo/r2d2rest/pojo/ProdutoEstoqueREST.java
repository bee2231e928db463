/*
 * One grouped stock row: saldoEstoque is the forecast after open-account items, and
 * saldoEstoqueTotal is the plain stock sum.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProdutoEstoqueREST {
    private Long idProduto;
    private Long idEmpresa;
    private Long idFilial;
    private BigDecimal saldoEstoque;
    private BigDecimal saldoEstoqueTotal;
}
