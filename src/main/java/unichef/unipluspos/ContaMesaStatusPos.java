package unichef.unipluspos;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** A table or tab: free (no hash), open, or locked by another device. */
@Getter
@AllArgsConstructor
public class ContaMesaStatusPos {

    private Integer numero;
    private String hash;
    private boolean travada;
}
