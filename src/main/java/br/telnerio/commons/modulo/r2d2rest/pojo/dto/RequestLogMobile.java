/*
 * Adds a mensagem text to the device and paging fields of RequestHead.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RequestLogMobile extends RequestHead {
    private String mensagem;
}
