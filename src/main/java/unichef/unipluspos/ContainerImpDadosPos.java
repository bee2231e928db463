/*
 * Bundles products, hierarchy groups, PautaPreco lists, print points and one ContaCliente into one
 * mutable object. Each part has its own getter and setter.
 */
package unichef.unipluspos;

import br.telnerio.commons.domain.pojo.PontoImpressao;
import br.telnerio.commons.domain.regranegocio.PautaPreco;
import br.telnerio.commons.modulo.r2d2rest.pojo.HierarquiaREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ProdutoREST;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import unichef.pojo.ContaCliente;

@Getter
@Setter
public class ContainerImpDadosPos {

    private List<ProdutoREST> produtos;
    private List<HierarquiaREST> grupos;
    private List<PautaPreco> pautas;
    private List<PontoImpressao> pontosImpressao;
    private ContaCliente conta;
}
