/*
 * A client or delivery entity, with its code, document, phone and status flags.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Entidade {

    private Long id;
    private String codigo;
    private String nome;
    private String cnpjCpf;
    private TipoEntidade tipoEntidade;
    /**
     * inativo and bloqueado are Boolean objects, so they can be null as well as true or false.
     */
    private Boolean inativo;
    private String telefone;
    private String inscricaoEstadual;
    private Boolean bloqueado;
}
