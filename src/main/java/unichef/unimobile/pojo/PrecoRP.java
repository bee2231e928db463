package unichef.unimobile.pojo;

import java.math.BigDecimal;

import lombok.*;

@Getter
@AllArgsConstructor
public class PrecoRP {
    private Long idPautaPreco;
    private BigDecimal preco;
}
