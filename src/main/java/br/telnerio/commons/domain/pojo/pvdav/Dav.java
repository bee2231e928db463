/*
 * A DAV document (pre-sale, quote, order, service order or billing order) holding type, status,
 * branch, user, a copy of the client's code, name and document, payment condition, price list,
 * totals split by payment method, and its items. Every amount except valor starts at zero, so
 * those totals can be added without null checks. Current items and removed items are kept in two
 * separate lists.
 */
package br.telnerio.commons.domain.pojo.pvdav;

import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Dav {

    private Long id;
    private String codigo;
    private TipoDocumentoDAV tipodocumento;
    private StatusDAV status;
    private String tituloDav;
    private Long idFilial;
    private Long idUsuario;
    private LocalDate data;
    private Long idCliente;
    private String codigoCliente;
    private String nomeCliente;
    private String cnpjCpfCliente;
    private Long idcondicaopagamento;
    private Long pautaPreco;
    private int cupomemitido;
    private BigDecimal valor;
    /**
     * These defaults let the per-method split be summed straight away, while valor starts null
     * until it is set.
     */
    private BigDecimal valorFrete = BigDecimal.ZERO;
    private BigDecimal descontoSubTotal = BigDecimal.ZERO;
    private BigDecimal aVista = BigDecimal.ZERO;
    private BigDecimal aPrazo = BigDecimal.ZERO;
    private BigDecimal dinheiro = BigDecimal.ZERO;
    private BigDecimal cheque = BigDecimal.ZERO;
    private BigDecimal devolucao = BigDecimal.ZERO;
    private BigDecimal outros = BigDecimal.ZERO;
    private BigDecimal pix = BigDecimal.ZERO;
    private BigDecimal posAVista = BigDecimal.ZERO;
    private BigDecimal posAPrazo = BigDecimal.ZERO;
    private BigDecimal outrosParcelamentos = BigDecimal.ZERO;
    /**
     * Both lists start empty, so items can be moved between them without creating them first.
     */
    private List<DavItem> itens = new ArrayList<>();
    private List<DavItem> itensExcluidos = new ArrayList<>();
}
