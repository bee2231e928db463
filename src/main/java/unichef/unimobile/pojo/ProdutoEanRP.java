package unichef.unimobile.pojo;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@AllArgsConstructor
public class ProdutoEanRP {
    private String ean;
}
