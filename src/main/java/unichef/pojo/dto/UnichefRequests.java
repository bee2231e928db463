/*
 * Groups two StatelessRequest subclasses as nested types. One carries an integration type plus a
 * String id, and the other carries a Long id.
 */
package unichef.pojo.dto;

import br.telnerio.commons.core.sistema.StatelessRequest;

import lombok.Getter;
import lombok.Setter;

public final class UnichefRequests {

    @Getter
    @Setter
    public static class BuscarEntidadePorIdIntegracaoRequest extends StatelessRequest {

        private Integer tipoIntegracao;
        private String id;
    }

    @Getter
    @Setter
    public static class BuscarEntidadePorIdRequest extends StatelessRequest {

        private Long id;
    }
}
