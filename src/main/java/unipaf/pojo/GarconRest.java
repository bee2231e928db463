package unipaf.pojo;

import lombok.Getter;
import lombok.Setter;

/** A waiter: a user of the mobile POS. */
@Getter
@Setter
public class GarconRest {

    private Long id;
    private String codigo;
    private String nome;
}
