package br.telnerio.commons.domain.pojo;

/** A product family: a hierarchy whose dotted code gives its level. */
public class FamiliaProduto extends Hierarquia {
}
