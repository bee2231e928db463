/*
 * One item in USelect's condition sequence: a name compared with a value, a value-less test such
 * as IS NULL, a logical operator, or a parenthesis. Each public constructor sets just one of these
 * kinds.
 */
package br.telnerio.commons.core.sql.usql;

public class Condicao {

    final String nome;
    final Operador operador;
    final Object valor;
    final OperadorLogico operadorLogico;
    final Separador separador;

    /**
     * valor binds as one parameter, except with CONTIDO_EM, which needs an Object array.
     */
    public Condicao(String nome, Operador operador, Object valor) {
        this(nome, operador, valor, null, null);
    }

    public Condicao(String nome, Operador operador) {
        this(nome, operador, null, null, null);
    }

    public Condicao(OperadorLogico operadorLogico) {
        this(null, null, null, operadorLogico, null);
    }

    public Condicao(Separador separador) {
        this(null, null, null, null, separador);
    }

    private Condicao(String nome, Operador operador, Object valor, OperadorLogico operadorLogico, Separador separador) {
        this.nome = nome;
        this.operador = operador;
        this.valor = valor;
        this.operadorLogico = operadorLogico;
        this.separador = separador;
    }
}
