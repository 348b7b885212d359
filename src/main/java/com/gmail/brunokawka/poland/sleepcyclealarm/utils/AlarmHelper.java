package com.gmail.brunokawka.poland.sleepcyclealarm.utils;

import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;

import org.a.a.l;

public class AlarmHelper {

    /** Clock time, e.g. "07:30". */
    public static String formatTitle(org.a.a.b_2 time) {
        return time.toDateTime().format(Alarm2.TIME_FORMAT);
    }

    /** e.g. "23:16 - 07:30". */
    public static String formatRangeTitle(org.a.a.b_2 from, org.a.a.b_2 to) {
        return formatTitle(from) + " - " + formatTitle(to);
    }

    /** Sleep length between the two moments, e.g. "7 h 30 min of sleep". */
    public static String formatSummary(org.a.a.b_2 from, org.a.a.b_2 to) {
        long minutes = new l(from, to).d() / 1000 / 60;
        return minutes / 60 + " h " + minutes % 60 + " min of sleep";
    }

    /** Now at whole minutes. */
    public static org.a.a.b_2 getPlanningTime(org.a.a.b_2 now) {
        return TimeUtils.normalize(now);
    }
}
