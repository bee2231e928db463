/*
 * Service group node, with the Hierarquia fields and nothing more.
 */
package br.telnerio.commons.domain.pojo;

public class HierarquiaGrupoServico extends Hierarquia {
}
