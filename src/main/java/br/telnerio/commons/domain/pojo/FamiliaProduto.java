/*
 * Product family node, with the Hierarquia fields and nothing more.
 */
package br.telnerio.commons.domain.pojo;

public class FamiliaProduto extends Hierarquia {
}
