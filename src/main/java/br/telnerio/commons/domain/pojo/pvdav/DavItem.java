/*
 * A DAV line with product, kit links, quantity, prices, discounts, gift flag and pickup or
 * delivery data. The two computed getters give the gross total and the gross total less the item's
 * own discount, and Jackson leaves them out of JSON.
 */
package br.telnerio.commons.domain.pojo.pvdav;

import br.telnerio.commons.domain.pojo.AbstractDavItem;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DavItem extends AbstractDavItem {

    private Long idDav;
    private Long idproduto;
    private String produto;
    private String nomeProduto;
    private Long idUnidadeMedida;
    private int tipoKit;
    private Long idItemKitPai;
    /**
     * Not serialized, so only idItemKitPai carries the parent link in JSON.
     */
    @JsonIgnore
    private DavItem itemKitPai;
    private Long idProdutoKit;
    private BigDecimal quantidade;
    private BigDecimal preco;
    private BigDecimal precoOriginal;
    private BigDecimal precoComAcrecimo;
    private BigDecimal descontoPromocao;
    private Long idPromocao;
    private Long idEntidadeDesconto;
    private Long pautaPreco;
    /**
     * desconto and descontoSubTotal start at zero, unlike total, which starts null.
     */
    private BigDecimal desconto = BigDecimal.ZERO;
    private BigDecimal descontoSubTotal = BigDecimal.ZERO;
    private BigDecimal total;
    /** 1 for a gift. */
    private int brinde;
    private Integer tipoRetiradaEntregaItem;
    private Long idFilialRetirada;
    private Long idLocalEstoqueRetirada;

    /**
     * preco times quantidade, so 2.50 by 3 gives 7.50. Both must be non-null.
     */
    @JsonIgnore
    public BigDecimal getTotalBruto() {
        return preco.multiply(quantidade);
    }

    /**
     * Subtracts only desconto and not descontoSubTotal, so 7.50 gross with a 0.50 discount gives
     * 7.00.
     */
    @JsonIgnore
    public BigDecimal getTotalSemDecontoSubTotal() {
        return getTotalBruto().subtract(desconto);
    }
}
