/*
 * Handles DAV documents: the next code per document type and branch, the status lookup, and saving
 * a DAV with its items. gravar saves the header before the items so that each item can take its
 * id.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;

public class DavRN extends BaseRN<Dav> {

    private static final DavRN INSTANCE = new DavRN();

    private DavRN() {
        super(Dav.class);
    }

    public static DavRN getInstance() {
        return INSTANCE;
    }

    public String getCodigoDav(Sessao sessao, TipoDocumentoDAV tipo) {
        // Codes must be numeric text for the cast; the first DAV of a type in a branch gets 1, and
        // after codes 1 to 41 the next is 42.
        try (Sql sql = new Sql("SELECT COALESCE(MAX(CAST(codigo AS BIGINT)), 0) + 1 AS codigo FROM dav"
                + " WHERE tipodocumento = ? AND idFilial = ?", tipo, sessao.getIdFilial())) {
            sql.executaQuery();
            sql.next();
            return sql.getString("codigo");
        }
    }

    public StatusDAV getStatusDav(Long idDav) {
        // The raw status column is converted to the StatusDAV enum.
        return (StatusDAV) BeanUtil.converter(buscarValorPorID(idDav, "status"), StatusDAV.class);
    }

    @Override
    public Dav gravar(Dav dav) {
        super.gravar(dav);
        for (DavItem item : dav.getItens()) {
            item.setIdDav(dav.getId());
            // The parent's id is read when the child is saved, so a new parent must come earlier
            // in getItens for its id to be set.
            if (item.getItemKitPai() != null) {
                item.setIdItemKitPai(item.getItemKitPai().getId());
            }
            DavItemRN.getInstance().gravar(item);
        }
        // Removed items are deleted only after the kept ones are saved.
        dav.getItensExcluidos().forEach(item -> DavItemRN.getInstance().excluir(item.getId()));
        return dav;
    }
}
