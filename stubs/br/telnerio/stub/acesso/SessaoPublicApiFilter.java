/*
 * Serves only URIs under /public-api/, and then only when both headers resolve. The session is
 * cleared in finally, even if the chain throws, so the thread keeps no user afterwards.
 */
package br.telnerio.stub.acesso;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.UsuarioRN;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;

/** STAND-IN for the public API's sign-in: binds the session of headers "usuario" (user code) and "filial"
 * (branch id), checking no credentials; 401 when either is unknown. */
@Component
public class SessaoPublicApiFilter extends OncePerRequestFilter {

    @Override
    protected boolean shouldNotFilter(HttpServletRequest request) {
        return !request.getRequestURI().startsWith("/public-api/");
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String codigoUsuario = request.getHeader("usuario");
        String idFilial = request.getHeader("filial");
        Usuario usuario = codigoUsuario == null ? null : UsuarioRN.getInstance().buscarPorCodigo(codigoUsuario);
        Filial filial = idFilial == null ? null : FilialRN.getInstance().buscarPorId(Long.valueOf(idFilial));
        if (usuario == null || filial == null) {
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        SessaoUtil.setSessao(new Sessao(usuario, filial));
        try {
            chain.doFilter(request, response);
        } finally {
            SessaoUtil.setSessao(null);
        }
    }
}
