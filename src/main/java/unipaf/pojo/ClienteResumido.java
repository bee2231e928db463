/*
 * A customer reduced to id, code, name and CNPJ/CPF, with getters and setters.
 */
package unipaf.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClienteResumido {

    private Long id;
    private String codigo;
    private String nome;
    private String cnpjCpf;
}
