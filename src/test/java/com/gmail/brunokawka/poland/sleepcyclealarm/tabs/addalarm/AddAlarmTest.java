/*
 * Exercises adding an alarm end to end on a laid-out sleep-now list. A tap posts an AddAlarmEvent
 * that this test also receives, so it knows which alarm the row held; the dialog's buttons then
 * either store and schedule that alarm or do nothing. Results are read back from Robolectric's
 * alarm manager shadow, from the SQLite file the repository writes, and from MediaPlayer shadows
 * once a scheduled alarm fires.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.tabs.addalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.gmail.brunokawka.poland.sleepcyclealarm.app.base.MainActivity;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.AlarmRepository;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;
import com.gmail.brunokawka.poland.sleepcyclealarm.events.AddAlarmEvent;
import com.sleephelper2019.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAlarmTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView rows;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        rows = activity.findViewById(R.id.rv_sleepnow);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        // Registering after setup means only taps made in the test reach onAddAlarm, and
        // unregistering in closeApp keeps the default bus from holding this instance between
        // tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void closeApp() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    /**
     * Last alarm delivered to this subscriber; tapRow returns it after the looper has run.
     */
    private Alarm2 tapped;

    @Subscribe
    public void onAddAlarm(AddAlarmEvent event) {
        tapped = event.getAlarm();
    }

    private Alarm2 tapRow(int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs whatever the tap posted, such as showing the dialog, before the test looks
        // at it.
        shadowOf(Looper.getMainLooper()).idle();
        return tapped;
    }

    private AlertDialog shownDialog() {
        // Latest dialog Robolectric has seen, which is the add dialog only as long as no other
        // dialog has been shown since.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(int button) {
        shownDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private Cursor storedAlarms() {
        // Opening the file directly checks what reached disk, apart from the repository's helper;
        // the open fails if no alarm was ever stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath(AlarmRepository.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        return db.rawQuery("SELECT date, time, ringtone, alarm_offset, alarm_repeat FROM alarms", null);
    }

    private static long millis(Alarm2 alarm) {
        return alarm.getEndTime().getMillis();
    }

    @Test
    public void addStoresAndSchedulesTheTappedAlarm() {
        Alarm2 alarm = tapRow(1);

        AlertDialog dialog = shownDialog();
        assertTrue(dialog.isShowing());
        assertEquals(alarm.getTitle(), ((TextView) dialog.findViewById(R.id.dialog_item_title)).getText().toString());
        assertEquals(alarm.getSummary(), ((TextView) dialog.findViewById(R.id.dialog_item_summary)).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);

        assertFalse(dialog.isShowing());
        assertEquals(1, scheduled().size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled().get(0).type);
        // The trigger time equals the planned end time in milliseconds, so parsing the stored date
        // and time strings back loses nothing, since planned times hold no seconds.
        assertEquals(millis(alarm), scheduled().get(0).triggerAtTime);
        try (Cursor stored = storedAlarms()) {
            assertTrue(stored.moveToFirst());
            assertEquals(alarm.getDate(), stored.getString(0));
            assertEquals(alarm.getTime(), stored.getString(1));
            // Without a pick, the dialog keeps the default alarm sound's URI, and that string is
            // what gets stored.
            assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(), stored.getString(2));
            // Offset and repeat come from Alarm2's fixed values, stored as text.
            assertEquals("0", stored.getString(3));
            assertEquals("false", stored.getString(4));
            assertEquals(1, stored.getCount());
        }

        // A second row gives a second alarm, and both stay scheduled.
        Alarm2 other = tapRow(3);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, scheduled().size());
        assertEquals(millis(other), scheduled().get(1).triggerAtTime);
    }

    @Test
    public void cancelClosesWithoutStoringOrScheduling() {
        tapRow(0);
        AlertDialog dialog = shownDialog();
        press(AlertDialog.BUTTON_NEGATIVE);

        assertFalse(dialog.isShowing());
        assertTrue(scheduled().isEmpty());
        // The database file is created only on the first write, so its absence shows that nothing
        // was stored.
        assertFalse(activity.getDatabasePath(AlarmRepository.DATABASE_NAME).exists());
    }

    @Test
    public void onlyTheShownFragmentOpensOneDialogAtATime() {
        tapRow(0);
        tapRow(1);
        // A second tap while the dialog is open adds no further dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        press(AlertDialog.BUTTON_NEGATIVE);

        Fragment shown = MainActivity.currentFragment;
        // With another fragment marked as shown, the tap's event opens nothing. The real fragment
        // is put back before the assertion so that later checks and teardown see it.
        MainActivity.currentFragment = new Fragment();
        tapRow(0);
        MainActivity.currentFragment = shown;
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pickedRingtoneIsShownAndSaved() {
        tapRow(0);
        AlertDialog dialog = shownDialog();
        TextView ringtone = dialog.findViewById(R.id.i_dialog_item_ringtone);
        String defaultLabel = ringtone.getText().toString();
        // Clicking the label starts the system ringtone picker for a result, seeded with the
        // current sound.
        ringtone.performClick();

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM),
                picker.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));

        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        // A cancelled pick leaves the ringtone and its label unchanged.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, new Intent());
        assertEquals(defaultLabel, ringtone.getText().toString());
        ringtone.performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        // An OK result carrying a picked URI replaces the label.
        assertFalse(defaultLabel.equals(ringtone.getText().toString()));

        press(AlertDialog.BUTTON_POSITIVE);
        try (Cursor stored = storedAlarms()) {
            assertTrue(stored.moveToFirst());
            assertEquals(picked.toString(), stored.getString(2));
        }
    }

    @Test
    public void scheduledAlarmPlaysItsRingtoneWhenItGoesOff() {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Registering media info for the default sound lets the shadow player open and prepare it
        // instead of failing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, sound), new ShadowMediaPlayer.MediaInfo());
        tapRow(2);
        press(AlertDialog.BUTTON_POSITIVE);

        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener is set after the dialog closes, so only players built when the alarm
        // fires are counted.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Firing the next scheduled alarm sends its broadcast, and idling delivers it to
        // AlarmReceiver.
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(activity, sound), players.get(0).getDataSource());
        // STARTED shows that the receiver got through setDataSource, prepare and start without an
        // IOException.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }
}
