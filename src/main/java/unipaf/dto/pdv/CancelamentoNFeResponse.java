package unipaf.dto.pdv;

import lombok.*;

@Getter
@AllArgsConstructor
public class CancelamentoNFeResponse {

    private Integer status;
    private String motivo;
    private String protocolo;
}
