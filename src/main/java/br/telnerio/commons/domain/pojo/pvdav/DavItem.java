package br.telnerio.commons.domain.pojo.pvdav;

import br.telnerio.commons.domain.pojo.AbstractDavItem;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/** An item of a DAV. A kit parent's components follow it, each pointing at it (idItemKitPai). */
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
    private BigDecimal desconto = BigDecimal.ZERO;
    /** Its share of the document's subtotal discount. */
    private BigDecimal descontoSubTotal = BigDecimal.ZERO;
    private BigDecimal total;
    /** 1 for a gift. */
    private int brinde;
    private Integer tipoRetiradaEntregaItem;
    private Long idFilialRetirada;
    private Long idLocalEstoqueRetirada;

    /** Price times quantity. */
    @JsonIgnore
    public BigDecimal getTotalBruto() {
        return preco.multiply(quantidade);
    }

    /** The gross total less the item's own discount, before its share of the subtotal discount. */
    @JsonIgnore
    public BigDecimal getTotalSemDecontoSubTotal() {
        return getTotalBruto().subtract(desconto);
    }
}
