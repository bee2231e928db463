/*
 * Credit checks on a DAV: whether the check applies, and a question raised when the DAV value
 * exceeds the client's available credit.
 */
package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.core.execoes.UnicoPerguntaUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.LimiteCreditoEntidade;
import br.telnerio.commons.domain.pojo.pvdav.Dav;

public class LimiteCreditoRN {

    private static final LimiteCreditoRN INSTANCE = new LimiteCreditoRN();

    public static LimiteCreditoRN getInstance() {
        return INSTANCE;
    }

    public boolean isVerificarLimiteCredito(Sessao sessao, Dav dav) {
        // The check applies whenever the DAV has a client id that is neither null nor zero.
        return !Util.longNullOuZero(dav.getIdCliente());
    }

    public void validarLimiteCredito(Sessao sessao, Dav dav) throws UnicoPerguntaUsuarioException {
        // A null payment method means only a generic limit row of the client is considered.
        LimiteCreditoEntidade limite = EntidadeRN.getInstance().buscaLimiteCredito(dav.getIdCliente(), null);
        // A client with no limit row is not checked, and a value equal to the available amount
        // still passes.
        if (limite != null && dav.getValor().compareTo(limite.getDisponivel()) > 0) {
            throw new UnicoPerguntaUsuarioException("O valor excede o crédito disponível do cliente. Continuar?");
        }
    }
}
