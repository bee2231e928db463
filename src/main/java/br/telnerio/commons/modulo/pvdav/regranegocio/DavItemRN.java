/*
 * Queries DAV items: the price a client last paid for a product, and the child items of a kit item
 * within one DAV.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;

import java.math.BigDecimal;
import java.util.List;

public class DavItemRN extends BaseRN<DavItem> {

    private static final DavItemRN INSTANCE = new DavItemRN();

    private DavItemRN() {
        super(DavItem.class);
    }

    public static DavItemRN getInstance() {
        return INSTANCE;
    }

    public BigDecimal getPrecoUltimaVendaPorCliente(Long idCliente, Long idProduto) {
        // Cancelled DAVs and cancelled items are skipped. Ties are broken by date, then DAV id,
        // then item id, so the latest line of the latest DAV wins. Null is returned when no line
        // matches.
        try (Sql sql = new Sql("SELECT i.preco FROM davitem i JOIN dav d ON d.id = i.idDav WHERE d.idCliente = ?"
                + " AND i.idproduto = ? AND d.status <> ? AND NOT i.cancelado ORDER BY d.data DESC, d.id DESC, i.id DESC LIMIT 1",
                idCliente, idProduto, StatusDAV.CANCELADO)) {
            sql.executaQuery();
            return sql.next() ? sql.getBigDecimal("preco") : null;
        }
    }

    public List<DavItem> buscarKitsFilhosWeb(Long idDav, Long idItemKitPai) {
        // Children of one kit item, ordered by id; empty when the item has none.
        return listar("idDav = ? AND idItemKitPai = ? ORDER BY id", idDav, idItemKitPai);
    }
}
