package unipaf.dto.pdv;

/** The sale whose exchangeable items are asked for. */
public class OperacaoTrocaRequest extends BuscaOperacaoRequest {
}
