package unichef.pojo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ContaCliente {

    private Long id;
    /** Identifies the account across devices and terminals. */
    private String hash;
    private Long idFilial;
    private Integer numero;
    private StatusContaCliente status;
    private LocalDateTime dataAbertura;
    private List<ContaClienteItem> itens = new ArrayList<>();
}
