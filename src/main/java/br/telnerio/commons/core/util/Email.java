/*
 * Sends a multipart UTF-8 e-mail through Spring's JavaMailSender, using the sender address from
 * the email.remetente property. Spring builds this class once as a component, and its constructor
 * copies the sender and address into static fields so the static enviar can be called from
 * anywhere. That construction has to happen before any call to enviar.
 */
package br.telnerio.commons.core.util;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;

import jakarta.activation.DataSource;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

@Component
public class Email {

    /**
     * Shared by every call to enviar and set only in the constructor, so the last bean built wins.
     */
    private static JavaMailSender mailSender;
    private static String remetente;

    public Email(JavaMailSender mailSender, @Value("${email.remetente}") String remetente) {
        Email.mailSender = mailSender;
        Email.remetente = remetente;
    }

    /**
     * Address and message errors throw a user-facing exception that carries the mail library's
     * text, while a failed send returns false instead of throwing. anexos must not be null, and an
     * empty array sends no attachments.
     */
    public static boolean enviar(Sessao sessao, String para, String copia, String assunto, String mensagem,
                                 DataSource[] anexos, String responderPara, boolean html) throws UnicoMensagemUsuarioException {
        try {
            MimeMessage mimeMessage = mailSender.createMimeMessage();
            // The second argument true makes the message multipart, which addAttachment needs.
            MimeMessageHelper message = new MimeMessageHelper(mimeMessage, true, "UTF-8");
            message.setFrom(remetente);
            message.setTo(InternetAddress.parse(para));
            message.setCc(InternetAddress.parse(copia));
            message.setSubject(assunto);
            // html true sends mensagem as HTML, false as plain text.
            message.setText(mensagem, html);
            for (DataSource anexo : anexos) {
                // The attachment's file name comes from the DataSource's own name.
                message.addAttachment(anexo.getName(), anexo);
            }
            mailSender.send(mimeMessage);
            return true;
        } catch (MessagingException e) {
            throw new UnicoMensagemUsuarioException("E-mail inválido: " + e.getMessage());
        } catch (MailException e) {
            return false;
        }
    }
}
