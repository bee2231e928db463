/*
 * Holds a status code, a motivo and a protocolo, all set by the constructor.
 */
package unipaf.dto.pdv;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CancelamentoNFeResponse {

    private Integer status;
    private String motivo;
    private String protocolo;
}
