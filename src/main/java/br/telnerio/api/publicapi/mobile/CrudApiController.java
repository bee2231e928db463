/*
 * Generic REST create and update for one entity type backed by a BaseRN. The JSON body is merged
 * into a fresh entity on POST or a stored one on PUT /{id}, and a nested itens array is merged
 * item by item into the entity's itens list. Subclasses supply the rules object and the entity
 * factory, may set the item factory, and may add checks in beforeCreate and beforeSave, which run
 * before rn.gravar.
 */
package br.telnerio.api.publicapi.mobile;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.BaseRN;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.core.aop.DBTransaction;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

public abstract class CrudApiController<T, R extends BaseRN<T>> extends BaseApiController {

    private final R rn;
    private final Supplier<T> entitySupplier;
    /**
     * Must be set before any body carrying itens is read, since each item starts from
     * itemSupplier.get().
     */
    private Supplier<?> itemSupplier;
    @Autowired
    private ObjectMapper mapper;

    protected CrudApiController(R rn, Supplier<T> entitySupplier) {
        this.rn = rn;
        this.entitySupplier = entitySupplier;
    }

    protected void setItemSupplier(Supplier<?> itemSupplier) {
        this.itemSupplier = itemSupplier;
    }

    /**
     * Hook for new entities only. It runs after the body is read and before beforeSave, and
     * parentId is always empty here.
     */
    protected void beforeCreate(T entity, Optional<Long> parentId) throws UnicoMensagemUsuarioException {
    }

    protected void beforeSave(T entity, Optional<Long> parentId) throws UnicoMensagemUsuarioException {
    }

    @PostMapping
    @DBTransaction
    public T create(@RequestBody ObjectNode corpo) throws UnicoMensagemUsuarioException, IOException {
        T entity = ler(entitySupplier.get(), corpo);
        beforeCreate(entity, Optional.empty());
        return gravar(entity);
    }

    @PutMapping("/{id}")
    @DBTransaction
    public T update(@PathVariable Long id, @RequestBody ObjectNode corpo) throws UnicoMensagemUsuarioException, IOException {
        // An unknown id is refused before the body is read. beforeCreate never runs on update.
        T entity = rn.buscarPorId(id);
        if (entity == null) {
            throw new UnicoMensagemUsuarioException("Registro não encontrado");
        }
        return gravar(ler(entity, corpo));
    }

    /**
     * Both create and update end here, so beforeSave runs before every write. The entity returned
     * by rn.gravar is passed back.
     */
    private T gravar(T entity) throws UnicoMensagemUsuarioException {
        beforeSave(entity, Optional.empty());
        return rn.gravar(entity);
    }

    @SuppressWarnings("unchecked")
    private T ler(T entity, ObjectNode corpo) throws IOException {
        // itens is removed from the body first, so the plain mapper update leaves the list alone
        // and the items are merged separately below.
        JsonNode itens = corpo.remove("itens");
        mapper.readerForUpdating(entity).readValue(corpo);
        // Each item is read into a new instance and appended, so on update the existing items stay
        // and the sent ones are added after them.
        for (JsonNode item : itens == null ? List.<JsonNode>of() : itens) {
            ((List<Object>) BeanUtil.get(entity, "itens")).add(mapper.readerForUpdating(itemSupplier.get()).readValue(item));
        }
        return entity;
    }
}
