/*
 * Handles the exchange with SEFAZ over HTTP. transmitirNfePDV builds an access key for an
 * operation, posts it and records the returned status and protocol on the operacao row.
 * enviarSefaz is the shared transport, also used for cancellation: it form-encodes the fields and
 * parses the form-encoded reply into a map. The endpoint lives in a static field that the Spring
 * bean Configuracao fills, so that bean must be created before any call. A single HttpClient
 * serves every request.
 */
package br.telnerio.commons.modulo.notafiscal.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Operacao;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import unipaf.dto.pdv.TransmissaoNFeResponse;

/** SEFAZ at sefaz.url, form-encoded both ways. */
public class NotaFiscalRN {

    public static final int CANCELADA = 101;

    private static final NotaFiscalRN INSTANCE = new NotaFiscalRN();
    private static final HttpClient CLIENTE = HttpClient.newHttpClient();
    /**
     * Written only by the Configuracao constructor and read by enviarSefaz.
     */
    private static String urlSefaz;

    public static NotaFiscalRN getInstance() {
        return INSTANCE;
    }

    @Component
    static class Configuracao {
        /**
         * Spring injects sefaz.url here, and the constructor copies it into the static field.
         */
        Configuracao(@Value("${sefaz.url}") String url) {
            urlSefaz = url;
        }
    }

    public TransmissaoNFeResponse transmitirNfePDV(Sessao sessao, Operacao operacao) {
        // Defaults to model 55.
        return transmitirNfePDV(sessao, operacao, 55);
    }

    /** modelo 55 (NF-e) or 65 (NFC-e). */
    public TransmissaoNFeResponse transmitirNfePDV(Sessao sessao, Operacao operacao, int modelo) {
        // The 14-character padding plus replace(' ', '0') left-fills a short CNPJ with zeros. The
        // random code is below 100,000,000, so it fits eight digits, and the parts add up to 43
        // digits.
        Filial filial = sessao.getFilial();
        // cUF, year and month, CNPJ, model, series 1, number, normal emission, random code
        String chave = String.format("%02d%s%14s%02d001%09d1%08d", filial.getCodigoUf(),
                DataHoraFactory.getData().format(DateTimeFormatter.ofPattern("yyMM")), Util.apenasNumeros(filial.getCnpj()),
                modelo, operacao.getId(), ThreadLocalRandom.current().nextInt(100_000_000)).replace(' ', '0');
        // Appending the check digit gives the 44-digit key.
        chave += digitoMod11(chave);
        // The key is saved whatever status comes back, so a rejected transmission is also
        // recorded.
        Map<String, String> retorno = enviarSefaz("autorizacao", Map.of("chave", chave));
        // A missing or non-numeric status makes Integer.valueOf throw NumberFormatException.
        Integer status = Integer.valueOf(retorno.get("status"));
        new Sql("UPDATE operacao SET chaveNfe = ?, statusNfe = ?, protocoloNfe = ? WHERE id = ?", chave, status,
                retorno.get("protocolo"), operacao.getId()).executa();
        return new TransmissaoNFeResponse(chave, status, retorno.get("motivo"), retorno.get("protocolo"));
    }

    /** The mod-11 check digit (weights 2 to 9 from the right). */
    static int digitoMod11(String numeros) {
        int soma = 0;
        // The weight restarts at 2 after 9 while walking from the rightmost digit leftwards.
        for (int i = numeros.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
            soma += (numeros.charAt(i) - '0') * peso;
        }
        // For '123': 3·2 + 2·3 + 1·4 = 16, 16 % 11 = 5, so the digit is 11 − 5 = 6. Remainders 0
        // and 1 give 0.
        return soma % 11 < 2 ? 0 : 11 - soma % 11;
    }

    public Map<String, String> enviarSefaz(String servico, Map<String, String> campos) {
        // Only the values are URL-encoded as UTF-8, and keys go out as they are. Map.of has no
        // fixed iteration order, so the field order in the body can vary.
        String corpo = campos.entrySet().stream().map(c -> c.getKey() + "=" + URLEncoder.encode(c.getValue(), StandardCharsets.UTF_8))
                .collect(Collectors.joining("&"));
        try {
            // Blocking send. Only the response body is read, and the HTTP status code is not
            // consulted.
            String resposta = CLIENTE.send(HttpRequest.newBuilder(URI.create(urlSefaz + "/" + servico))
                    .POST(HttpRequest.BodyPublishers.ofString(corpo)).build(), HttpResponse.BodyHandlers.ofString()).body();
            // Each pair is split on its first '=' only, so values may contain '='. A pair without
            // '=' throws ArrayIndexOutOfBoundsException, and a repeated key throws
            // IllegalStateException from toMap.
            return Arrays.stream(resposta.split("&")).map(par -> par.split("=", 2))
                    .collect(Collectors.toMap(c -> c[0], c -> URLDecoder.decode(c[1], StandardCharsets.UTF_8)));
        } catch (IOException | InterruptedException e) {
            // Checked I/O and interrupt failures become an unchecked IllegalStateException that
            // carries the cause.
            throw new IllegalStateException("SEFAZ indisponivel: " + e.getMessage(), e);
        }
    }
}
