/*
 * Extends RequestIdList, so besides the device, paging and id-list fields it carries account
 * identifiers (hash, numero, comanda) and a waiter id. It also carries an item list that starts
 * empty, product, price-table and print-point ids, credentials and ConsultaConta.Parametros.
 */
package unichef.unipluspos;

import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestIdList;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import unichef.pojo.ConsultaConta;
import unichef.pojo.ContaClienteItem;

@Getter
@Setter
public class RequestContaPos extends RequestIdList {

    private String hash;
    private Integer numero;
    private boolean comanda;
    private Long idGarcom;
    private List<ContaClienteItem> itens = new ArrayList<>();
    private Long idProduto;
    private Long idPautaPreco;
    private Long idPontoImpressao;
    private String usuario;
    private String senha;
    private ConsultaConta.Parametros parametrosConsultaConta;
}
