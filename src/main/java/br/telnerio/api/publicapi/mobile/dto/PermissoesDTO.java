/*
 * Pair of a permission code and its desabilitaMenu flag, with Lombok accessors and an all-args
 * constructor.
 */
package br.telnerio.api.publicapi.mobile.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class PermissoesDTO {

    private String codigo;
    private boolean desabilitaMenu;
}
