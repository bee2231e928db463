/*
 * Holds a device identifier and paging values (pagina, limite) shared by RequestIdList,
 * RequestLogMobile and RequestLogin, which extend it.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RequestHead {
    private String deviceID;
    /** From 0. */
    private Integer pagina;
    private Integer limite;
}
