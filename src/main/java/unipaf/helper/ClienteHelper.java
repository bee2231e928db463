/*
 * Reads, searches and saves client entidade rows with plain SQL and EntidadeRN. getCliente finds a
 * client by codigo, can reject inactive or blocked ones and can attach open receivables;
 * getClienteDivida calls it with receivables on and the check off. gravarCliente can reject a
 * CPF/CNPJ already held by another entidade before saving.
 */
package unipaf.helper;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;

import java.util.List;

import lombok.SneakyThrows;
import unipaf.dto.pdv.ClienteDividaRequest;
import unipaf.pojo.Cliente;
import unipaf.pojo.ClienteResumido;

public class ClienteHelper {

    @SneakyThrows(UnicoMensagemUsuarioException.class)
    public Cliente getCliente(String codigo, boolean comDivida, boolean critica, Sessao sessao) {
        // Takes the first row with that codigo; with no row, null is returned before any check.
        Cliente cliente = new Sql("SELECT * FROM entidade WHERE codigo = ?", codigo).getLista(Cliente.class).stream().findFirst().orElse(null);
        if (cliente == null) {
            return null;
        }
        // A null inativo counts as active, and a null bloqueado counts as not blocked.
        boolean inativo = Boolean.TRUE.equals(cliente.getInativo());
        // When a client is both inactive and blocked, the message says inativo.
        if (critica && (inativo || Boolean.TRUE.equals(cliente.getBloqueado()))) {
            // thrown unchecked (the controller declares none), answered by the handler
            throw new UnicoMensagemUsuarioException("Cliente " + codigo + (inativo ? " inativo." : " bloqueado."));
        }
        if (comDivida) {
            // Open receivables come from DocumentoReceberPdv.getAbertos and are attached only when
            // comDivida is true.
            cliente.setDocumentosReceber(new DocumentoReceberPdv().getAbertos(cliente.getId()));
        }
        return cliente;
    }

    public Cliente getClienteDivida(ClienteDividaRequest request) {
        // critica is false, so inactive or blocked clients are still returned with their
        // receivables.
        return getCliente(request.getCodigo(), true, false, request.getSessao());
    }

    public List<ClienteResumido> getClientesResumidos(String pesquisa, boolean validaInativo, Sessao sessao) {
        // A null pesquisa becomes empty text. The input "  ana " searches nome LIKE %ANA%, codigo
        // = ana and cnpjCpf = ana.
        String texto = pesquisa == null ? "" : pesquisa.trim();
        // With validaInativo set, rows whose inativo is null are kept, because COALESCE turns null
        // into FALSE.
        return new Sql("SELECT id, codigo, nome, cnpjCpf FROM entidade WHERE tipoEntidade = ?"
                + " AND (UPPER(nome) LIKE ? OR codigo = ? OR cnpjCpf = ?)"
                + (validaInativo ? " AND COALESCE(inativo, FALSE) = FALSE" : "") + " ORDER BY nome",
                TipoEntidade.CLIENTE, "%" + texto.toUpperCase() + "%", texto, texto).getLista(ClienteResumido.class);
    }

    public Entidade gravarCliente(Sessao sessao, Entidade entidade, boolean validarDocumentoDuplicado)
            throws UnicoMensagemUsuarioException {
        // The check runs only when requested and when cnpjCpf is not empty, and it searches across
        // every TipoEntidade.
        if (validarDocumentoDuplicado && !Util.stringNullOrEmpty(entidade.getCnpjCpf())) {
            Entidade outra = EntidadeRN.getInstance().buscarPorCpfCnpj(entidade.getCnpjCpf(), TipoEntidade.values());
            // A match with the same id is the record being saved and passes. A new entidade with a
            // null id fails on any match.
            if (outra != null && !outra.getId().equals(entidade.getId())) {
                throw new UnicoMensagemUsuarioException("CPF/CNPJ já cadastrado para " + outra.getCodigo() + " - "
                        + outra.getNome() + ".");
            }
        }
        // Defaults tipoEntidade to CLIENTE before saving.
        if (entidade.getTipoEntidade() == null) {
            entidade.setTipoEntidade(TipoEntidade.CLIENTE);
        }
        return EntidadeRN.getInstance().gravar(entidade);
    }

    public Entidade buscarEntidadePorTelefone(String telefone) {
        // Returns the first entidade with that telefone, or null when none matches.
        return new Sql("SELECT * FROM entidade WHERE telefone = ?", telefone).getLista(Entidade.class).stream().findFirst().orElse(null);
    }
}
