/*
 * Empty abstract base class that CrudApiController extends.
 */
package br.telnerio.api.publicapi.mobile;

public abstract class BaseApiController {
}
