// Stand-in for the obfuscated date-time library's moment class, which is not available:
// one moment in the device's time zone, handed on to java.time.
package org.a.a;

import java.time.ZonedDateTime;

public class b_2 {

    private final ZonedDateTime dateTime;

    public b_2(ZonedDateTime dateTime) {
        this.dateTime = dateTime;
    }

    /** Now. */
    public static b_2 n_() {
        return new b_2(ZonedDateTime.now());
    }

    /** That many minutes later. */
    public b_2 b(int minutes) {
        return new b_2(dateTime.plusMinutes(minutes));
    }

    /** That many minutes earlier. */
    public b_2 c(int minutes) {
        return new b_2(dateTime.minusMinutes(minutes));
    }

    /** True when this moment is after the other. */
    public boolean b(b_2 other) {
        return dateTime.isAfter(other.dateTime);
    }

    public ZonedDateTime toDateTime() {
        return dateTime;
    }
}
