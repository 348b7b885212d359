// Stand-in for the obfuscated date-time library's interval class, which is not available:
// the span between two moments, handed on to java.time.
package org.a.a;

import java.time.Duration;

public class l {

    private final Duration duration;

    public l(b_2 from, b_2 to) {
        duration = Duration.between(from.toDateTime(), to.toDateTime());
    }

    /** Milliseconds from the first moment to the second. */
    public long d() {
        return duration.toMillis();
    }
}
