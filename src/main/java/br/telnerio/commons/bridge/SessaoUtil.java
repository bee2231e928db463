/*
 * Keeps the current Sessao per thread, so code running on that thread can read it without having
 * it passed along.
 */
package br.telnerio.commons.bridge;

import br.telnerio.commons.core.sistema.Sessao;

public final class SessaoUtil {

    private static final ThreadLocal<Sessao> SESSAO = new ThreadLocal<>();

    private SessaoUtil() {
    }

    public static Sessao getSessao() {
        return SESSAO.get();
    }

    /**
     * Null removes the entry instead of storing null, so a reused thread keeps no earlier session.
     */
    public static void setSessao(Sessao sessao) {
        if (sessao == null) {
            SESSAO.remove();
        } else {
            SESSAO.set(sessao);
        }
    }
}
