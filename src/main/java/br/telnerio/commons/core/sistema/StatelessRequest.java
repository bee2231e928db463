/*
 * Request wrapper whose only content is the caller's Sessao, exposed through Lombok accessors.
 */
package br.telnerio.commons.core.sistema;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatelessRequest {

    private Sessao sessao;
}
