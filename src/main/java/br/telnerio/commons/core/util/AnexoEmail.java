/*
 * Attachment data (name, MIME type and bytes) turned into Jakarta Activation data sources for use
 * with Jakarta Mail.
 */
package br.telnerio.commons.core.util;

import jakarta.activation.DataSource;
import jakarta.mail.util.ByteArrayDataSource;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** Content in Base64. */
@Getter
@Setter
public class AnexoEmail {

    private String nome;
    private String tipo;
    private byte[] conteudo;

    public static DataSource[] criarDataSourceArray(List<AnexoEmail> anexos) {
        // A null list gives an empty array; each attachment becomes an in-memory source that
        // carries its name and MIME type.
        return anexos == null ? new DataSource[0] : anexos.stream().map(anexo -> {
            ByteArrayDataSource dataSource = new ByteArrayDataSource(anexo.conteudo, anexo.tipo);
            dataSource.setName(anexo.nome);
            return dataSource;
        }).toArray(DataSource[]::new);
    }
}
