package br.telnerio.api.publicapi.mobile;

/** The base of the public API's controllers. */
public abstract class BaseApiController {
}
