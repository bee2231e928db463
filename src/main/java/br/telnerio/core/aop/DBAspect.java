/*
 * Wraps methods annotated with DBAutoCommit or DBTransaction in UnicoTransacao calls, matching the
 * annotations by their fully qualified names, so moving or renaming them breaks the match.
 * autoCommit binds auto-commit mode around the call. transacao begins a transaction, commits after
 * a normal return and rolls back on any throwable.
 */
package br.telnerio.core.aop;

import br.telnerio.commons.core.sistema.UnicoTransacao;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class DBAspect {

    @Around("@annotation(br.telnerio.core.aop.DBAutoCommit)")
    public Object autoCommit(ProceedingJoinPoint chamada) throws Throwable {
        boolean vinculou = UnicoTransacao.vincularAutoCommit();
        try {
            return chamada.proceed();
        } finally {
            // Unbinds only when this call did the binding, and does so in finally so it also
            // happens when the call throws.
            if (vinculou) {
                UnicoTransacao.desvincular();
            }
        }
    }

    @Around("@annotation(br.telnerio.core.aop.DBTransaction)")
    public Object transacao(ProceedingJoinPoint chamada) throws Throwable {
        UnicoTransacao.beginTransaction();
        Object resultado;
        try {
            resultado = chamada.proceed();
        } catch (Throwable e) {
            // The same throwable is rethrown after rollback, so callers see the original
            // exception; commit is reached only after a normal return.
            UnicoTransacao.rollback();
            throw e;
        }
        UnicoTransacao.commit();
        return resultado;
    }
}
