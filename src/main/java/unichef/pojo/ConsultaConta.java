/*
 * Describes one account summary with read-only fields. The nested Parametros is a mutable filter
 * made of a branch id and a date range.
 */
package unichef.pojo;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
public class ConsultaConta {

    private String hash;
    private Integer numero;
    private boolean comanda;
    private StatusContaCliente status;
    private LocalDateTime dataAbertura;
    private BigDecimal total;

    @Getter
    @Setter
    public static class Parametros {
        private Long idFilial;
        private LocalDate dataInicial;
        private LocalDate dataFinal;
    }
}
