/*
 * Carries a single Long id with a generated getter and setter.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PosIntegradoRequest {

    private Long id;
}
