/*
 * Adds a list of Long ids to the device and paging fields of RequestHead.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RequestIdList extends RequestHead {
    private List<Long> idsList;
}
