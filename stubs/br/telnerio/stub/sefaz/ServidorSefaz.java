/*
 * Runs a loopback HTTP server. Authorisation needs a 44-digit key whose last digit is a mod-11
 * check over the rest, weighted 2 to 9 from the right. Digits 6–20 of the key must also pass both
 * check digits and not all be equal. An authorised key goes into an in-memory set, and cancelling
 * removes it, so each key can be cancelled once. Protocols count up from a clock-based seed. Every
 * answer is HTTP 200, with status and motivo.
 */
package br.telnerio.stub.sefaz;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

// STAND-IN for SEFAZ's NF-e services (JDK only: `java stubs/br/telnerio/stub/sefaz/ServidorSefaz.java <port>`).
// POST /autorizacao and /cancelamento, form-encoded both ways; authorised keys are kept in memory.
public final class ServidorSefaz {

    private static final Set<String> AUTORIZADAS = ConcurrentHashMap.newKeySet();
    private static final AtomicLong PROTOCOLO = new AtomicLong(System.currentTimeMillis() % 1_000_000_000_000L);

    public static void main(String[] args) throws IOException {
        iniciar(Integer.parseInt(args[0]));
    }

    public static HttpServer iniciar(int porta) throws IOException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        servidor.createContext("/autorizacao", troca -> responder(troca, autorizar(ler(troca))));
        servidor.createContext("/cancelamento", troca -> responder(troca, cancelar(ler(troca))));
        servidor.start();
        return servidor;
    }

    private static String[] autorizar(Map<String, String> campos) {
        String chave = campos.getOrDefault("chave", "");
        if (!chave.matches("\\d{44}") || !digitoValido(chave)) {
            return new String[] {"236", "Rejeicao: Chave de acesso invalida"};
        }
        String cnpj = chave.substring(6, 20);
        if (cnpj.chars().distinct().count() == 1 || !digitoValido(cnpj.substring(0, 13)) || !digitoValido(cnpj)) {
            return new String[] {"207", "Rejeicao: CNPJ do emitente invalido"};
        }
        AUTORIZADAS.add(chave);
        return new String[] {"100", "Autorizado o uso da NF-e", novoProtocolo()};
    }

    private static String[] cancelar(Map<String, String> campos) {
        int tamanho = campos.getOrDefault("justificativa", "").trim().length();
        if (tamanho < 15 || tamanho > 255) {
            return new String[] {"215", "Rejeicao: Justificativa deve ter de 15 a 255 caracteres"};
        }
        if (!AUTORIZADAS.remove(campos.getOrDefault("chave", ""))) {
            return new String[] {"217", "Rejeicao: NF-e nao consta como autorizada na base de dados da SEFAZ"};
        }
        return new String[] {"101", "Cancelamento de NF-e homologado", novoProtocolo()};
    }

    private static boolean digitoValido(String numeros) {
        int soma = 0;
        for (int i = numeros.length() - 2, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
            soma += (numeros.charAt(i) - '0') * peso;
        }
        return numeros.charAt(numeros.length() - 1) - '0' == (soma % 11 < 2 ? 0 : 11 - soma % 11);
    }

    private static String novoProtocolo() {
        return String.format("1%014d", PROTOCOLO.incrementAndGet());
    }

    private static Map<String, String> ler(HttpExchange troca) throws IOException {
        Map<String, String> campos = new HashMap<>();
        for (String par : new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] campo = par.split("=", 2);
            campos.put(campo[0], campo.length > 1 ? URLDecoder.decode(campo[1], StandardCharsets.UTF_8) : "");
        }
        return campos;
    }

    private static void responder(HttpExchange troca, String[] retorno) throws IOException {
        String corpo = "status=" + retorno[0] + "&motivo=" + URLEncoder.encode(retorno[1], StandardCharsets.UTF_8)
                + (retorno.length > 2 ? "&protocolo=" + retorno[2] : "");
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        troca.sendResponseHeaders(200, bytes.length);
        troca.getResponseBody().write(bytes);
        troca.close();
    }
}
