/*
 * Turns a stored Alarm into an exact wake-up alarm. It parses the date and time strings back into
 * a moment, builds a broadcast intent for AlarmReceiver that carries the ringtone, and hands it to
 * AlarmManager.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Schedules added alarms with AlarmManager, one exact alarm per alarm id.
 */
public class AlarmController {

    private final Context context;
    private final AlarmManager alarmManager;

    public AlarmController(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setAlarm(Alarm alarm) {
        // Combines the yyyy-MM-dd date and the HH:mm time in the default time zone, so 2026-12-16
        // and 07:30 give that day's 07:30 local time as epoch milliseconds.
        long triggerAt = LocalDate.parse(alarm.getDate(), Alarm2.DATE_FORMAT)
                .toDateTime(LocalTime.parse(alarm.getTime(), Alarm2.TIME_FORMAT)).getMillis();

        // The id in the data keeps one pending intent per alarm.
        Intent intent = new Intent(context, AlarmReceiver.class)
                .setData(Uri.fromParts("alarm", alarm.getId(), null))
                .putExtra(AlarmReceiver.EXTRA_RINGTONE, alarm.getRingtone());
        // When an alarm with the same id is scheduled again, FLAG_UPDATE_CURRENT reuses its
        // pending intent and replaces the ringtone extra. FLAG_IMMUTABLE keeps the receiving side
        // from altering the intent.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // RTC_WAKEUP wakes the device at the wall-clock time; setting it again with the same
        // pending intent replaces the earlier alarm.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, operation);
    }
}
