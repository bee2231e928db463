/*
 * Task lifecycle states, with ids 0 to 8 following declaration order.
 */
package br.telnerio.commons.domain.pojo.enuns.batch;

import lombok.Getter;

@Getter
public enum TaskStatus {
    SCHEDULED(0), ENQUEUED(1), PROCESSING(2), SUCCEDED(3), FAILED(4), DELETED(5), PAUSED(6), PAUSE_SCHEDULE(7),
    INVISIBLE(8);

    private final Integer id;

    TaskStatus(Integer id) {
        this.id = id;
    }
}
