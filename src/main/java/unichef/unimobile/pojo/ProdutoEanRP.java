package unichef.unimobile.pojo;

import lombok.*;

@Getter
@AllArgsConstructor
public class ProdutoEanRP {
    private String ean;
}
