/*
 * Gives a POS device the latest NFC-e print request queued for an account hash, or null if there
 * is none.
 */
package unipaf.servidor;

import br.telnerio.api.mobile.AbstractBaseService;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.spoolerimpressao.spooler.PrintRequest;

import unichef.unipluspos.RequestContaPos;

public class ImpressaoDocumentoMobile extends AbstractBaseService {

    public PrintRequest getUltimaImpressao(RequestContaPos r) throws UnicoMensagemUsuarioException {
        // The returned session is discarded; the call runs only for its own effect, before the
        // query.
        getSessao(r.getDeviceID(), TipoSessaoUnimobile.POS);
        // Highest id first, so the first row is the newest NFC-e request for this hash, such as
        // the one FinalizadorComanda queues.
        return new Sql("SELECT * FROM printrequest WHERE hash = ? AND tipo = ? ORDER BY id DESC", r.getHash(), PrintRequest.NFCE)
                .getLista(PrintRequest.class).stream().findFirst().orElse(null);
    }
}
