/*
 * Queues text for printing by inserting a row into the printrequest table, and describes such a
 * row through read-only fields. enfileirar joins the lines and stamps the row with the current
 * date and time from DataHoraFactory.
 */
package br.telnerio.commons.modulo.spoolerimpressao.spooler;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Getter;

@Getter
public class PrintRequest {

    /**
     * Values meant for the tipo column; enfileirar passes tipo through without checking it against
     * them.
     */
    public static final String PRODUCAO = "PRODUCAO", CONFERENCIA = "CONFERENCIA", NFCE = "NFCE";

    private Long id;
    private Long idPontoImpressao;
    private String hash;
    private String tipo;
    private String conteudo;
    private LocalDateTime dataHora;

    public static void enfileirar(Long idPontoImpressao, String hash, String tipo, List<String> linhas) {
        // Lines are joined with a newline, so ["A", "B"] is stored as A, newline, B. The id column
        // is left out of the insert.
        new Sql("INSERT INTO printrequest (idPontoImpressao, hash, tipo, conteudo, dataHora) VALUES (?, ?, ?, ?, ?)", idPontoImpressao, hash, tipo,
                String.join("\n", linhas), DataHoraFactory.getDataHora()).executa();
    }
}
