/*
 * A container movement: branch, user, product, quantity and time.
 */
package br.telnerio.commons.domain.pojo.estoque;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Vasilhame {

    private Long id;
    private Long idFilial;
    private Long idUsuario;
    private Long idProduto;
    private BigDecimal quantidade;
    private LocalDateTime dataHora;
}
