/*
 * Supplies fixed numbers in minutes that the planners combine. With these values the first forward
 * wake-up comes 90 + 14 = 104 minutes after the planning time.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.data;

/**
 * Planning settings. The app has no settings screen, so these are fixed.
 */
public class Settings {

    public static int getAlarmCount() {
        return 6;
    }

    /** Minutes in one sleep cycle. */
    public static int getCycleLength() {
        return 90;
    }

    /** Minutes it takes to fall asleep. */
    public static int getTimeShift() {
        return 14;
    }

    /**
     * Least sleep that a backward-planned bedtime must leave before the wake-up time.
     */
    public static int getMinSleepMinutes() {
        return 90;
    }
}
