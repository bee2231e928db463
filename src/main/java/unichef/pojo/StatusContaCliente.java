/*
 * Lists ABERTA, FECHADA and CANCELADA, each tied to a fixed Integer id.
 */
package unichef.pojo;

import lombok.Getter;

@Getter
public enum StatusContaCliente {
    ABERTA(0), FECHADA(1), CANCELADA(2);

    private final Integer id;

    StatusContaCliente(Integer id) {
        this.id = id;
    }
}
