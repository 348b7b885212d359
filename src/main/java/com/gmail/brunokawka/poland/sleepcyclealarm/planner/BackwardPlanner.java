package com.gmail.brunokawka.poland.sleepcyclealarm.planner;

import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.Settings;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;
import com.gmail.brunokawka.poland.sleepcyclealarm.utils.AlarmHelper;
import com.gmail.brunokawka.poland.sleepcyclealarm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.a.a.l;

// Plans alarms by stepping back from the wake-up time while enough time remains.
public class BackwardPlanner implements Planner {

    /**
     * These are per-call working fields, reset by each call to plan().
     */
    private List<Alarm2> alarms;
    private org.a.a.b_2 start;
    private org.a.a.b_2 current;

    /**
     * The first argument is the deadline and the second is where stepping starts, which is the
     * reverse of ForwardPlanner's order.
     */
    @Override
    public List<Alarm2> plan(org.a.a.b_2 _deadline, org.a.a.b_2 _start) {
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

    public org.a.a.b_2 retreat(org.a.a.b_2 time) {
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        return(time.c(Settings.getCycleLength()));
    }

    /**
     * The first parameter here receives plan's _deadline, despite its name.
     */
    @Override
    public boolean isValid(org.a.a.b_2 _start, org.a.a.b_2 _current) {
        // When this is false, the method returns false without consulting the minimum-sleep
        // setting.
        boolean noTimeConstraints = _current.b(_start);

        if (noTimeConstraints) {
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";

            // minutes between _start and _current
            long alarmLength = new l(_start, _current).d() / 1000 / 60;
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";

            int requiredNumberOfMinutes = Settings.getMinSleepMinutes();
            // Both divisions above truncate, so partial minutes are dropped; for example, a d()
            // value of 5399999 gives 89. Exactly the minimum counts as valid.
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
        int shift = Settings.getTimeShift();
        org.a.a.b_2 alarmTime = TimeUtils.normalize(current.c(shift));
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
