/*
 * Extends BuscaConfiguracaoPdvRequest, so it carries the pdv identifier plus a configuration
 * key-value map.
 */
package unipaf.dto.pdv;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GravaConfiguracaoPdvRequest extends BuscaConfiguracaoPdvRequest {

    private Map<String, String> configuracoes;
}
