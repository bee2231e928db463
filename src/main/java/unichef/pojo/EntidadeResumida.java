/*
 * Subclass of ClienteResumido that adds no members of its own.
 */
package unichef.pojo;

import unipaf.pojo.ClienteResumido;

public class EntidadeResumida extends ClienteResumido {
}
