/*
 * Holds an account number, a hash and a travada flag, all set by the constructor.
 */
package unichef.unipluspos;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ContaMesaStatusPos {

    private Integer numero;
    private String hash;
    private boolean travada;
}
