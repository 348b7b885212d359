/*
 * Pins down both planning strategies through DelegatingPlanner. The forward strategy counts cycles
 * from the planning moment. The backward strategy counts bedtimes from a fixed wake-up time back
 * to a deadline, and stops at the first step that would leave less than the minimum sleep.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gmail.brunokawka.poland.sleepcyclealarm.data.Settings;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlannerTest {

    /**
     * Fixed wake-up time for the backward cases, in the default time zone.
     */
    private static final DateTime WAKE_UP = new DateTime(2026, 12, 16, 7, 30);

    private static List<Alarm2> planBackward(DateTime deadline) {
        DelegatingPlanner planner = new DelegatingPlanner();
        planner.setStrategy(new BackwardPlanner());
        return planner.plan(deadline, WAKE_UP);
    }

    @Test
    public void forwardPlansEveryAlarmOneCycleApartAfterTheShift() {
        DelegatingPlanner planner = new DelegatingPlanner();
        planner.setStrategy(new ForwardPlanner());
        // Seconds and milliseconds are set so the test shows that they are cleared from every
        // planned time.
        DateTime now = new DateTime(2026, 12, 15, 22, 0, 45, 500);

        // The second argument is null here, and the forward strategy plans from the first one
        // alone.
        List<Alarm2> alarms = planner.plan(now, null);

        assertEquals(Settings.getAlarmCount(), alarms.size());
        for (int i = 0; i < alarms.size(); i++) {
            int minutes = (i + 1) * Settings.getCycleLength();
            Alarm2 alarm = alarms.get(i);
            assertEquals(now.plusMinutes(minutes + Settings.getTimeShift()).withSecondOfMinute(0).withMillisOfSecond(0),
                    alarm.getEndTime());
            assertEquals(minutes / 60 + " h " + minutes % 60 + " min of sleep", alarm.getSummary());
        }
        // 22:00:45 plus 90 + 14 minutes is 23:44:45, which is shown without seconds as 23:44.
        assertEquals("23:44", alarms.get(0).getTitle());
    }

    @Test
    public void backwardReturnsBedtimesInOrderAndStopsAtTheFirstInvalidStep() {
        // 300 minutes allow two steps, with 210 and 120 minutes left; the third leaves 30, under
        // the minimum.
        List<Alarm2> alarms = planBackward(WAKE_UP.minusMinutes(300));

        assertEquals(2, alarms.size());
        // Bedtimes are the wake-up time minus whole cycles and the shift, so 07:30 - 194 min =
        // 04:16 and 07:30 - 104 min = 05:46. They are listed earliest first, and each ends at
        // 07:30.
        String[] titles = {"04:16 - 07:30", "05:46 - 07:30"};
        String[] summaries = {"3 h 0 min of sleep", "1 h 30 min of sleep"};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], alarms.get(i).getTitle());
            assertEquals(summaries[i], alarms.get(i).getSummary());
            assertEquals(WAKE_UP, alarms.get(i).getEndTime());
        }
    }

    @Test
    public void backwardNeedsTheMinimumSleepBeforeTheWakeUpTime() {
        int minimum = Settings.getMinSleepMinutes();
        int cycle = Settings.getCycleLength();
        // A step that leaves exactly the minimum is valid; the next lands on the deadline and stops.
        assertEquals(1, planBackward(WAKE_UP.minusMinutes(cycle + minimum)).size());
        // Partial minutes are dropped, so a millisecond short of the minimum fails the first step.
        DateTime justShort = WAKE_UP.minusMinutes(cycle + minimum).plusMillis(1);
        assertTrue(planBackward(justShort).isEmpty());
        // A deadline less than a cycle and the minimum before the wake-up time plans nothing.
        assertTrue(planBackward(WAKE_UP.minusMinutes(minimum)).isEmpty());
        // A deadline at or after the wake-up time plans nothing.
        assertTrue(planBackward(WAKE_UP).isEmpty());
        assertTrue(planBackward(WAKE_UP.plusMinutes(60)).isEmpty());
    }
}
