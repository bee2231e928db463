/*
 * Keeps one process-wide set of claimed UUIDs. addUUID claims a UUID and fails with the given
 * message if it is already held; removeUUID releases it. Both methods synchronise on the
 * singleton, so the check and the insert happen as one step.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import java.util.HashSet;
import java.util.Set;

public class SemaforoServidor {

    private static final SemaforoServidor INSTANCE = new SemaforoServidor();

    private final Set<String> uuids = new HashSet<>();

    public static SemaforoServidor getInstance() {
        return INSTANCE;
    }

    public synchronized void addUUID(String uuid, String mensagem) throws UnicoMensagemUsuarioException {
        // Set.add returns false for a UUID already present, which is what turns a second claim
        // into the exception.
        if (!uuids.add(uuid)) {
            throw new UnicoMensagemUsuarioException(mensagem);
        }
    }

    /**
     * A claim stays until this is called, so callers must release it even when their work fails.
     */
    public synchronized void removeUUID(String uuid) {
        uuids.remove(uuid);
    }
}
