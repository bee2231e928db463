/*
 * Holds configuration key-value pairs in a TreeMap, so the keys iterate in sorted order.
 */
package unipaf.dto.pdv;

import java.util.Map;
import java.util.TreeMap;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuscaConfiguracaoPdvResponse {

    private Map<String, String> configuracoes = new TreeMap<>();
}
