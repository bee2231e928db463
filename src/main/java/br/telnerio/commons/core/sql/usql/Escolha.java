package br.telnerio.commons.core.sql.usql;

/** senao names a column or a registered expression. */
public class Escolha {

    final Caso caso;
    final String senao;

    public Escolha(Caso caso, String senao) {
        this.caso = caso;
        this.senao = senao;
    }
}
