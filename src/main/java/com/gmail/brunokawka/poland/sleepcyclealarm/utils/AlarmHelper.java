/*
 * Formats the titles and sleep-length summaries of planned alarms from Joda-Time moments, and
 * rounds the planning moment down to whole minutes.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.utils;

import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class AlarmHelper {

    /** Clock time, e.g. "07:30". */
    public static String formatTitle(DateTime time) {
        return time.toString(Alarm2.TIME_FORMAT);
    }

    /** e.g. "23:16 - 07:30". */
    public static String formatRangeTitle(DateTime from, DateTime to) {
        return formatTitle(from) + " - " + formatTitle(to);
    }

    /** Sleep length between the two moments, e.g. "7 h 30 min of sleep". */
    public static String formatSummary(DateTime from, DateTime to) {
        // Integer division drops partial minutes, so 89 min 59 s counts as 89, and 210 minutes
        // gives "3 h 30 min of sleep". An Interval whose end is before its start throws
        // IllegalArgumentException.
        long minutes = new Interval(from, to).toDurationMillis() / 1000 / 60;
        return minutes / 60 + " h " + minutes % 60 + " min of sleep";
    }

    /** Now at whole minutes. */
    public static DateTime getPlanningTime(DateTime now) {
        return TimeUtils.normalize(now);
    }
}
