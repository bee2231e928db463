package unipaf.dto.pdv;

import lombok.*;

@Getter
@Setter
@AllArgsConstructor
public class CancelamentoNFeResponse {

    private Integer status;
    private String motivo;
    private String protocolo;
}
