package unipaf.dto.pdv;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@AllArgsConstructor
public class CancelamentoNFeResponse {

    private Integer status;
    private String motivo;
    private String protocolo;
}
