/*
 * Produces a list of alarm times that lie whole sleep cycles after a start time, each moved by the
 * configured time shift. plan resets the shared fields alarms, start and current, and addAlarm
 * then reads them, so one instance should not plan two schedules at once.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.planner;

import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.Settings;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;
import com.gmail.brunokawka.poland.sleepcyclealarm.utils.AlarmHelper;
import com.gmail.brunokawka.poland.sleepcyclealarm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

// Plans alarms by stepping forward from the start time one cycle at a time.
public class ForwardPlanner implements Planner {

    private List<Alarm2> alarms;
    private DateTime start;
    private DateTime current;

    @Override
    public List<Alarm2> plan(DateTime _start, DateTime _deadline) {
        alarms = new ArrayList<>();

        start = _start;
        current = start;

        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        // The alarm count is read again on every pass, and since isValid always returns true, each
        // pass adds one alarm. For example, a start of 23:00 with a 90-minute cycle, a 15-minute
        // shift and a count of 3 gives current values 00:30, 02:00 and 03:30, and alarm times
        // built from 00:45, 02:15 and 03:45.
        for (int i=0; i<Settings.getAlarmCount(); ++i) {
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";

            if (isValid(_start, current)) {
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";

                // Advancing before addAlarm puts the first alarm one full cycle after start, never
                // at start itself.
                current = advance(current);
                addAlarm();

                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
            }
        }

        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        return(alarms);
    }

    public DateTime advance(DateTime time) {
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        return(time.plusMinutes(Settings.getCycleLength()));
    }

    @Override
    public boolean isValid(DateTime _deadline, DateTime _current) {
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        return true;
    }

    private void addAlarm() {
        // The shifted time, passed through TimeUtils.normalize, becomes the alarm's title and end
        // time, while the summary below still uses the unshifted current.
        DateTime alarmTime = TimeUtils.normalize(current.plusMinutes(Settings.getTimeShift()));

        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        Alarm2 alarm = new Alarm2();

        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        alarm.setTitle(AlarmHelper.formatTitle(alarmTime));
        alarm.setSummary(AlarmHelper.formatSummary(start, current));
        alarm.setStartTime(start);
        alarm.setEndTime(alarmTime);
        // Appending keeps alarms in order of increasing cycles, unlike BackwardPlanner, which
        // inserts at index 0.
        alarms.add(alarm);
    }
}
