package unichef.unimobile.pojo;

import lombok.*;

@Getter
@Setter
@AllArgsConstructor
public class ProdutoEanRP {
    private String ean;
}
