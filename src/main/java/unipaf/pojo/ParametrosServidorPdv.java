package unipaf.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParametrosServidorPdv {

    private Long id;
    /** Where the terminals and secondary servers reach the primary server. */
    private String endereco;
    private Integer porta;
}
