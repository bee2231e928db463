/*
 * Static helpers that read today's date or the current date-time from the system clock and turn an
 * Instant into a LocalDateTime. Both the clock reads and ofInstant use the server's default zone,
 * and ofInstantUTC uses the UTC offset.
 */
package br.telnerio.commons.core.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;

public final class DataHoraFactory {

    private DataHoraFactory() {
    }

    public static LocalDate getData() {
        return LocalDate.now();
    }

    public static LocalDateTime getDataHora() {
        return LocalDateTime.now();
    }

    public static LocalDateTime ofInstant(Instant instante) {
        return LocalDateTime.ofInstant(instante, ZoneId.systemDefault());
    }

    /**
     * The UTC wall time stays the same whatever the server's zone is, so stored values do not
     * shift when the host zone changes.
     */
    public static LocalDateTime ofInstantUTC(Instant instante) {
        return LocalDateTime.ofInstant(instante, ZoneOffset.UTC);
    }
}
