/*
 * A purchase requisition for a branch and user, with status code and items.
 */
package br.telnerio.commons.domain.pojo.compras;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RequisicaoCompra {

    private Long id;
    private String codigo;
    private Long idFilial;
    private Long idUsuario;
    /** 0 open. */
    private Integer situacao;
    /**
     * Unlike Operacao, there is no initial list, so this can be null.
     */
    private List<RequisicaoCompraItem> itens;
}
