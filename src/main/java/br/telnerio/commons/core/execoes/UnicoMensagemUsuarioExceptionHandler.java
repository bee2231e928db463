/*
 * Turns a UnicoMensagemUsuarioException thrown from a Spring web controller into an HTTP 400
 * response whose JSON body holds the exception's code and message.
 */
package br.telnerio.commons.core.execoes;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class UnicoMensagemUsuarioExceptionHandler {

    @ExceptionHandler(UnicoMensagemUsuarioException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public Map<String, String> responder(UnicoMensagemUsuarioException e) {
        // LinkedHashMap keeps codigo before mensagem in the serialized body, and a null code still
        // appears as a key.
        Map<String, String> resposta = new LinkedHashMap<>();
        resposta.put("codigo", e.getCodigo());
        resposta.put("mensagem", e.getMessage());
        return resposta;
    }
}
