package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class EmbalagemRN extends BaseRN<Embalagem> {

    private static final EmbalagemRN INSTANCE = new EmbalagemRN();

    private EmbalagemRN() {
        super(Embalagem.class);
    }

    public static EmbalagemRN getInstance() {
        return INSTANCE;
    }

    /** The product's packagings of the given types. */
    public List<Embalagem> buscarPorProduto(Long idProduto, List<TipoEmbalagem> tipos) {
        List<Object> parametros = new ArrayList<>(tipos);
        parametros.add(0, idProduto);
        return listar("idProduto = ? AND tipoEmbalagem IN (" + tipos.stream().map(t -> "?").collect(Collectors.joining(", "))
                + ") ORDER BY id", parametros.toArray());
    }
}
