package com.gmail.brunokawka.poland.sleepcyclealarm.planner;

import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.Settings;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;
import com.gmail.brunokawka.poland.sleepcyclealarm.utils.AlarmHelper;
import com.gmail.brunokawka.poland.sleepcyclealarm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Interval;

// Plans alarms by stepping back from the wake-up time while enough time remains.
public class BackwardPlanner implements Planner {

    /**
     * These are per-call working fields, reset by each call to plan().
     */
    private List<Alarm2> alarms;
    private DateTime start;
    private DateTime current;

    /**
     * The first argument is the deadline and the second is where stepping starts, which is the
     * reverse of ForwardPlanner's order.
     */
    @Override
    public List<Alarm2> plan(DateTime _deadline, DateTime _start) {
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        alarms = new ArrayList<>();
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        start = _start;
        current = start;
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        int count = Settings.getAlarmCount();
        for (int i=0; i<count; ++i) {
            // Validity is tested on the stepped time, so each added alarm is the time that passed
            // the check.
            if (isValid(_deadline, retreat(current))) {
                current = retreat(current);
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";

                addAlarm();
            } else {
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";

                // Stopping at the first invalid step means fewer than count alarms can be
                // returned, and none if the first step fails.
                break;
            }
        }

        return(alarms);
    }

    public DateTime retreat(DateTime time) {
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        return(time.minusMinutes(Settings.getCycleLength()));
    }

    @Override
    public boolean isValid(DateTime _deadline, DateTime _current) {
        // When this is false, the method returns false without consulting the minimum-sleep
        // setting.
        boolean afterDeadline = _current.isAfter(_deadline);

        if (afterDeadline) {
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";

            // minutes between _deadline and _current
            long alarmLength = new Interval(_deadline, _current).toDurationMillis() / 1000 / 60;
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";

            int requiredNumberOfMinutes = Settings.getMinSleepMinutes();
            // Both divisions above truncate, so partial minutes are dropped; for example, a
            // toDurationMillis() value of 5399999 gives 89. Exactly the minimum counts as valid.
            return(alarmLength >= requiredNumberOfMinutes);
        } else {
            return false;
        }
    }

    /**
     * The shift is subtracted, mirroring ForwardPlanner, which adds it. The shifted time becomes
     * the alarm's start, and the fixed start becomes its end.
     */
    private void addAlarm() {
        DateTime alarmTime = TimeUtils.normalize(current.minusMinutes(Settings.getTimeShift()));
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        Alarm2 alarm = new Alarm2();
        alarm.setTitle(AlarmHelper.formatRangeTitle(alarmTime, start));
        alarm.setSummary(AlarmHelper.formatSummary(current, start));
        alarm.setStartTime(alarmTime);
        alarm.setEndTime(start);
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        // Inserting at index 0 reverses the stepping order. Steps s1, s2, s3 end up as [s3, s2,
        // s1].
        alarms.add(0, alarm);
    }
}
