/*
 * Holds a single versao string, set by the constructor and read through a getter.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ServidorRest {
    private String versao;
}
