/*
 * Rounds moments down to the minute, so computed alarm times and their text forms hold no seconds.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.utils;

import org.joda.time.DateTime;

public class TimeUtils {

    /**
     * The same moment with seconds and milliseconds cleared.
     */
    public static DateTime normalize(DateTime time) {
        return time.withSecondOfMinute(0).withMillisOfSecond(0);
    }
}
