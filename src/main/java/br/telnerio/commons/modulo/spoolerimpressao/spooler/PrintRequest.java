package br.telnerio.commons.modulo.spoolerimpressao.spooler;

import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.util.DataHoraFactory;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** A queued print, which the print point's (else the account's device's) side reads. */
@Getter
@Setter
public class PrintRequest {

    public static final String PRODUCAO = "PRODUCAO", CONFERENCIA = "CONFERENCIA", NFCE = "NFCE";
    private static final BaseRN<PrintRequest> RN = new BaseRN<>(PrintRequest.class) {};

    private Long id;
    private Long idPontoImpressao;
    private String hash;
    private String tipo;
    private String conteudo;
    private LocalDateTime dataHora;

    public static void enfileirar(Long idPontoImpressao, String hash, String tipo, List<String> linhas) {
        PrintRequest p = new PrintRequest();
        p.idPontoImpressao = idPontoImpressao;
        p.hash = hash;
        p.tipo = tipo;
        p.conteudo = String.join("\n", linhas);
        p.dataHora = DataHoraFactory.getDataHora();
        RN.gravar(p);
    }
}
