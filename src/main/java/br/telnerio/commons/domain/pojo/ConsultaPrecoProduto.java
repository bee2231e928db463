/*
 * Price lookup arguments: branch, product, price list, variations and packaging. These are set
 * only through the constructor, since the class has no setters.
 */
package br.telnerio.commons.domain.pojo;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ConsultaPrecoProduto {

    private Filial filial;
    private Long idProduto;
    private Long idPauta;
    private Map<String, String> variacoes;
    private Long idEmbalagem;
}
