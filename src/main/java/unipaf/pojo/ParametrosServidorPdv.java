/*
 * A server address and port row, read by PDVConfHelper as the first row of parametrosservidorpdv.
 */
package unipaf.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParametrosServidorPdv {

    private Long id;
    private String endereco;
    private Integer porta;
}
