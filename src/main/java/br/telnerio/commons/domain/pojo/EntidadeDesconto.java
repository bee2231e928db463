package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

/** A client's own discount on a product. */
@Getter
@Setter
public class EntidadeDesconto {

    private Long id;
    private Long idEntidade;
    private Long idProduto;
}
