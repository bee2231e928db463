package unipaf.dto.pdv;

/** The exchange whose credit is asked for. */
public class OperacaoCreditoRequest extends BuscaOperacaoRequest {
}
