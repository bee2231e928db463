package br.telnerio.commons.domain.pojo;

/** The base of the simple REST controllers. */
public abstract class SimpleController {
}
