package unichef.pojo;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ContaCliente {

    private Long id;
    private String hash;
    private Long idFilial;
    private Integer numero;
    private StatusContaCliente status;
    private LocalDateTime dataAbertura;
    private List<ContaClienteItem> itens = new ArrayList<>();
    /** A tab (comanda) rather than a table (mesa). */
    private boolean comanda;
    /** Null when unlocked. */
    private String deviceIDTrava;
    /** The waiter (a user). */
    private Long idGarcom;
    /** The service fee the branch charges (no column). */
    private BigDecimal taxaServico;
}
