package br.telnerio.commons.domain.pojo;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** What a price is asked for: the product in a price list (0 or null: none), in a packaging. */
@Getter
@AllArgsConstructor
public class ConsultaPrecoProduto {

    private Filial filial;
    private Long idProduto;
    private Long idPauta;
    private Map<String, String> variacoes;
    private Long idEmbalagem;
}
