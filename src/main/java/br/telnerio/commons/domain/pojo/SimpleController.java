/*
 * Empty abstract base with no members.
 */
package br.telnerio.commons.domain.pojo;

public abstract class SimpleController {
}
