/*
 * Shows the planned alarm and the chosen ringtone in the add dialog, and keeps the ringtone URI as
 * a string for saving. The default alarm sound is chosen once inflation finishes. Each later
 * setRingtone call, such as one after a picker result, replaces both the stored string and the
 * label.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.tabs.ui.dialog;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;
import com.sleephelper2019.android.R;

/**
 * Content of the add-alarm dialog: the alarm's time and sleep length, and its ringtone.
 */
public class RingtoneView extends LinearLayout {

    private String ringtone;

    public RingtoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs here rather than in the constructor because the label view exists only once the
        // children are inflated.
        setRingtone(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
    }

    public void bindAlarm(Alarm2 alarm) {
        ((TextView) findViewById(R.id.dialog_item_title)).setText(alarm.getTitle());
        ((TextView) findViewById(R.id.dialog_item_summary)).setText(alarm.getSummary());
    }

    public String getRingtone() {
        return ringtone;
    }

    /**
     * Expects a URI string; the stored text is exactly what getRingtone returns and what is saved
     * with the alarm.
     */
    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
        Uri uri = Uri.parse(ringtone);
        // getRingtone gives null for a sound it cannot open; its URI still names it.
        Ringtone sound = RingtoneManager.getRingtone(getContext(), uri);
        String name = sound != null ? sound.getTitle(getContext()) : uri.getLastPathSegment();
        ((TextView) findViewById(R.id.i_dialog_item_ringtone))
                .setText(getContext().getString(R.string.ringtone_label, name));
    }
}
