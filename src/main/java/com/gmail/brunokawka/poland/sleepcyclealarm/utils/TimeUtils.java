package com.gmail.brunokawka.poland.sleepcyclealarm.utils;

public class TimeUtils {

    /**
     * The same moment with seconds and milliseconds cleared.
     */
    public static org.a.a.b_2 normalize(org.a.a.b_2 time) {
        return new org.a.a.b_2(time.toDateTime().withSecond(0).withNano(0));
    }
}
