/*
 * Reuses the id field of BuscaOperacaoRequest unchanged, under its own type.
 */
package unipaf.dto.pdv;

public class OperacaoTrocaRequest extends BuscaOperacaoRequest {
}
