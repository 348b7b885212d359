/*
 * Shows an add-alarm dialog for a planned alarm and saves the alarm built from it. While the
 * fragment is started it is registered on the default EventBus. An AddAlarmEvent opens a dialog
 * only when this fragment is the one MainActivity currently shows and no dialog of its own is
 * open. The dialog's ringtone row starts the system picker with request code 1, and
 * onActivityResult writes the chosen ringtone back into the same RingtoneView. The add button then
 * builds an Alarm from that view and the event's Alarm2, schedules it and stores it; both buttons
 * also request an interstitial ad.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.tabs.addalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;
import com.gmail.brunokawka.poland.sleepcyclealarm.app.base.MainActivity;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.AlarmRepository;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;
import com.gmail.brunokawka.poland.sleepcyclealarm.events.AddAlarmEvent;
import com.gmail.brunokawka.poland.sleepcyclealarm.schedule.AlarmController;
import com.gmail.brunokawka.poland.sleepcyclealarm.tabs.ui.dialog.RingtoneView;
import com.gmail.brunokawka.poland.sleepcyclealarm.adcache.AdPreloader;
import com.sleephelper2019.android.R;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base fragment that shows the add-alarm dialog and saves the alarm created from it.
 */
public abstract class BaseAddAlarmFragment extends Fragment {

    /**
     * Set by showAlarmDialog and read by pickRingtone, onActivityResult and createAlarm. It stays
     * null until a dialog first opens, and still points at the last dialog's view after that
     * dialog closes.
     */
    private RingtoneView ringtoneView;
    /**
     * The last dialog created. Whether it is showing decides if a new event may open another
     * dialog, so at most one is open per fragment.
     */
    private AlertDialog alertDialog;

    /**
     * With EventBus's default thread mode this runs on the thread that posted the event. Every
     * started subclass of this base is registered, so several fragments can receive the same
     * event.
     */
    @Subscribe
    public void handleAddAlarmEvent(AddAlarmEvent event) {

        // Null means no dialog has been shown yet, which counts as closed.
        boolean alertDialogClosed = alertDialog == null || !alertDialog.isShowing();

        // Only the fragment currently shown by MainActivity handles the event
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            // Only the subclass whose class name matches MainActivity's current fragment goes on;
            // the others return. When the host is not a MainActivity this check is skipped and the
            // fragment handles the event.
            if (!MainActivity.currentFragment.getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                return;
            }
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
        }

        // An event that arrives while a dialog is already showing, such as a second quick tap, is
        // dropped.
        if (alertDialogClosed) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            showAlarmDialog(event.getAlarm());
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
        }
    }

    /**
     * Builds a fresh dialog on each call and replaces both fields, so the picker and createAlarm
     * then work on this dialog's view.
     */
    public void showAlarmDialog(final Alarm2 alarm2) {

        // Init UI objects
        String add = getString(R.string.add);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        String cancel = getString(R.string.cancel);
        // The view is inflated without a parent because the dialog supplies the container. The
        // layout root must be a RingtoneView, or the cast below fails.
        View view = getLayoutInflater().inflate(R.layout.dialog_item_ringtone, null);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        ringtoneView = (RingtoneView) view;

        // Hands alarm2 to the view before the dialog is shown.
        ringtoneView.bindAlarm(alarm2);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";

        // Init dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_SleepCycleAlarm_Dialog);

        alertDialogBuilder.setView(view)
                .setPositiveButton(add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is closed first, but ringtoneView still holds its view, so
                        // createAlarm can read the ringtone afterwards.
                        alertDialog.cancel();
                        CustomApp.marker = "0";
                        CustomApp.marker = "0";
                        CustomApp.marker = "0";
                        CustomApp.marker = "0";
                        // The ringtone comes from ringtoneView, which holds the picker's result if
                        // the user chose one.
                        Alarm alarm = createAlarm(alarm2);
                        saveAlarm(alarm);
                        AdPreloader.getInstance().showInterstitial();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        alertDialog.cancel();
                        CustomApp.marker = "0";
                        CustomApp.marker = "0";
                        CustomApp.marker = "0";
                        CustomApp.marker = "0";
                        // Cancelling also requests the interstitial, so both buttons lead to the
                        // same ad request.
                        AdPreloader.getInstance().showInterstitial();
                    }
                });

        // The ringtone row inside the dialog view. Clicking it leaves the dialog open while the
        // picker runs.
        View ringtoneButton = view.findViewById(R.id.i_dialog_item_ringtone);
        ringtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                pickRingtone();
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
            }
        });

        // Display the dialog
        alertDialog = alertDialogBuilder.create();
        // getWindow is used only after create, when the dialog has a window. A transparent
        // background leaves only the layout's own background visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        alertDialog.show();
    }

    /**
     * Schedules the alarm through AlarmController first and then adds it to AlarmRepository. If
     * the fragment has no context, for example after detaching, neither step runs and only an
     * error is logged.
     */
    public void saveAlarm(Alarm alarm) {
        Context ctx = getContext();
        if (ctx != null) {
            AlarmController alarmController = new AlarmController(ctx);
            alarmController.setAlarm(alarm);
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";

            AlarmRepository repository = new AlarmRepository();
            repository.addAlarm(alarm);
        } else {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            Log.e(getClass().getName(), "addAlarm(): ctx == null");
        }
    }

    private void pickRingtone() {

        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        // The view stores the ringtone as a string. It is parsed back into a Uri so the picker
        // opens with that ringtone already selected.
        Uri currentRingtone = Uri.parse(ringtoneView.getRingtone());

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.pref_ringtone_select_title));
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentRingtone);
        // Silence is not offered, so a successful pick always returns a real ringtone.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, currentRingtone);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result, such as the user cancelling the picker, leaves the current ringtone
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {

            // Get ringtone
            Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";

            // Save ringtone
            if (ringtoneUri != null && ringtoneView != null) {
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                // Runs only when a URI was returned and a dialog view exists. The URI is stored in
                // string form, the same form pickRingtone parses and createAlarm copies into the
                // alarm.
                ringtoneView.setRingtone(ringtoneUri.toString());
            }
        }
    }

    /**
     * Each call draws a new random UUID, so adding the same planned time twice gives two separate
     * alarms. Date and time are copied from alarm2, while offset and repeat are stored as their
     * toString forms.
     */
    public Alarm createAlarm(Alarm2 alarm2) {

        // Get preferences
        Context context = getContext();
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        String uuid = UUID.randomUUID().toString();
        String date = alarm2.getDate();
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        String time = alarm2.getTime();
        // Once any dialog has opened, the ringtone comes from the dialog view. Before that it
        // falls back to the saved ringtone preference, and to "DEFAULT_SOUND" when that preference
        // is unset.
        String ringtoneUri = ringtoneView != null
                ? ringtoneView.getRingtone()
                : sharedPref.getString(context.getString(R.string.key_ringtone_select), "DEFAULT_SOUND");
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        String offset = alarm2.getOffset().toString();
        String repeat = alarm2.getRepeat().toString();
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";

        // Init alarm
        Alarm alarm = new Alarm();
        alarm.setId(uuid);
        alarm.setDate(date);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        alarm.setTime(time);
        alarm.setRingtone(ringtoneUri);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        alarm.setOffset(offset);
        alarm.setRepeat(repeat);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        return alarm;
    }

    /**
     * The isRegistered check is needed because EventBus throws if the same subscriber registers
     * twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        if (!isRegistered()) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            EventBus.getDefault().register(this);
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
        }
    }

    /**
     * Unregistering here means events posted while the fragment is stopped are never seen, so no
     * dialog opens behind another screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        if (isRegistered()) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean isRegistered() {
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        return EventBus.getDefault().isRegistered(this);
    }

    /**
     * A dialog still showing is dismissed so it does not outlive the fragment's window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            alertDialog.dismiss();
        }
    }
}
