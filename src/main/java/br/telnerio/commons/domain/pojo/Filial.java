/*
 * A branch: its code, name, company, CNPJ and state code.
 */
package br.telnerio.commons.domain.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Filial {

    private Long id;
    private String codigo;
    private String nome;
    private Long idEmpresa;
    private String cnpj;
    private Integer codigoUf;
}
