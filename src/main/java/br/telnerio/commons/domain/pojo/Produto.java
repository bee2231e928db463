package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Produto {

    private Long id;
    private String codigo;
    private String nome;
    /** P product, S service. */
    private String tipo;
    private Long idUnidadeMedida;
    private Long idHierarquia;
    private Long idFornecedor;
    private Long idEmpresa;
    private BigDecimal preco;
    private Boolean inativo;
    private boolean kit;
    /** Production ticket printer; set for kitchen items. */
    private Long idPontoImpressao;
}
