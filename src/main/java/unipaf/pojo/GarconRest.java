package unipaf.pojo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GarconRest {

    private Long id;
    private String codigo;
    private String nome;
}
