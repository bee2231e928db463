package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ProdutoImagem {

    private Long id;
    private Long idProduto;
    private byte[] imagem;
}
