/*
 * Wraps Spring's six-field cron parser behind a static factory, so expressions are parsed and
 * checked once, when they are created.
 */
package br.telnerio.commons.cron;

import java.time.Instant;
import java.time.ZoneId;

/** Six fields: second minute hour day month weekday. */
public class CronExpression {

    private final org.springframework.scheduling.support.CronExpression expressao;

    /**
     * Spring's parse throws on an invalid expression, so a bad string fails in create and not
     * later in next.
     */
    private CronExpression(String expressao) {
        this.expressao = org.springframework.scheduling.support.CronExpression.parse(expressao);
    }

    public static CronExpression create(String expressao) {
        return new CronExpression(expressao);
    }

    /**
     * Matches are evaluated on the wall clock of zona, and the result is converted back to an
     * Instant.
     */
    public Instant next(Instant depoisDe, ZoneId zona) {
        return expressao.next(depoisDe.atZone(zona)).toInstant();
    }
}
