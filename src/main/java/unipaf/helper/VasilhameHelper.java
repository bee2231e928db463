/*
 * Saves vasilhame records and fetches them back by id. incluir overwrites the incoming record's
 * id, branch, user and timestamp from the session and the server clock before saving, then returns
 * what gravar returns. buscar turns a missing id into a user message.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.estoque.Vasilhame;

import java.util.Optional;

import unipaf.dto.pdv.BuscaVasilhameRequest;
import unipaf.dto.pdv.InclusaoVasilhameRequest;

/** The record's id is the customer's ticket. */
public class VasilhameHelper {

    /**
     * An anonymous BaseRN subclass bound to Vasilhame, shared by both methods.
     */
    private static final BaseRN<Vasilhame> RN = new BaseRN<>(Vasilhame.class) {
    };

    public Vasilhame incluir(InclusaoVasilhameRequest request) {
        Vasilhame vasilhame = request.getVasilhame();
        // Clearing the id keeps any id sent by the client from being stored with the record.
        vasilhame.setId(null);
        vasilhame.setIdFilial(request.getSessao().getIdFilial());
        vasilhame.setIdUsuario(request.getSessao().getIdUsuario());
        vasilhame.setDataHora(DataHoraFactory.getDataHora());
        return RN.gravar(vasilhame);
    }

    public Vasilhame buscar(BuscaVasilhameRequest request) throws UnicoMensagemUsuarioException {
        return Optional.ofNullable(RN.buscarPorId(request.getId()))
                .orElseThrow(() -> new UnicoMensagemUsuarioException("Vasilhame " + request.getId() + " não encontrado"));
    }
}
