/*
 * Static helpers for mobile API controllers that read request parameters from a MultiValueMap and
 * load a product's web DTO by its code.
 */
package br.telnerio.api.publicapi.mobile;

import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoDTOWeb;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;

import java.util.List;

import org.springframework.util.MultiValueMap;

public final class ApiUtil {

    public static ProdutoDTOWeb getProdutoDTOWebUniplusMobile(MultiValueMap<String, String> parametros)
            throws UnicoMensagemUsuarioException {
        // Looks up the product by the first codProduto value and refuses an unknown code. The DTO
        // is then built by id for the current session.
        Produto produto = ProdutoRN.getInstance().buscarPorCodigo(getFirstMap(parametros, "codProduto"));
        if (produto == null) {
            throw new UnicoMensagemUsuarioException("Produto não encontrado");
        }
        return ProdutoRN.getInstance().buscarProdutoDTOWeb(SessaoUtil.getSessao(), produto.getId());
    }

    public static String getFirstMap(MultiValueMap<String, String> parametros, String chave) {
        // Reads only the first value for the key, which is null when the key is absent.
        return parametros.getFirst(chave);
    }

    public static Long convertFirstValueMapToLong(MultiValueMap<String, String> parametros, String chave) {
        String valor = getFirstMap(parametros, chave);
        // Missing or blank values give null. Others are trimmed and parsed, so " 42 " becomes 42,
        // while non-numeric text throws NumberFormatException.
        return valor == null || valor.isBlank() ? null : Long.valueOf(valor.trim());
    }

    public static List<String> getAllValuesMap(MultiValueMap<String, String> parametros, String chave) {
        // Returns every value for the key, or null when the key is absent.
        return parametros.get(chave);
    }
}
