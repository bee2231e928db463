/*
 * Holds an id, code and name with Lombok getters only; the class itself offers no way to set them.
 */
package unipaf.pojo;

import lombok.Getter;

@Getter
public class GarconRest {

    private Long id;
    private String codigo;
    private String nome;
}
