package br.telnerio.commons.core.sql.usql;

/** WHEN condicao THEN valor, inside an Escolha. */
public class Caso {

    final Condicao condicao;
    final Constante valor;

    public Caso(Condicao condicao, Constante valor) {
        this.condicao = condicao;
        this.valor = valor;
    }
}
