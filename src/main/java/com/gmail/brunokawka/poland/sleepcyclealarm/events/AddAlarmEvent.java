/*
 * Carries the tapped planned alarm from the list adapter to EventBus subscribers, which decide
 * whether to open the add-alarm dialog for it.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.events;

import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;

/**
 * Posted on EventBus when a planned alarm is tapped.
 */
public class AddAlarmEvent {

    private final Alarm2 alarm;

    public AddAlarmEvent(Alarm2 alarm) {
        this.alarm = alarm;
    }

    public Alarm2 getAlarm() {
        return alarm;
    }
}
