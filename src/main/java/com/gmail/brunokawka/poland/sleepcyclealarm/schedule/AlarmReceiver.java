/*
 * Each time an alarm fires, starts playback of the ringtone named in the intent on the alarm
 * stream, replacing any sound still playing from an earlier alarm.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the alarm's ringtone when a scheduled alarm goes off.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String EXTRA_RINGTONE = "ringtone";

    /**
     * Held so that playback is not collected once onReceive returns.
     */
    private static MediaPlayer player;

    @Override
    public void onReceive(Context context, Intent intent) {
        String ringtone = intent.getStringExtra(EXTRA_RINGTONE);
        // A missing extra or the "DEFAULT_SOUND" marker falls back to the system's default alarm
        // sound; any other value is parsed as a URI.
        Uri uri = ringtone == null || "DEFAULT_SOUND".equals(ringtone)
                ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                : Uri.parse(ringtone);

        // Releasing the previous player stops its sound and frees it before the static field is
        // overwritten, so two alarms never play at once.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        // USAGE_ALARM makes playback follow the alarm volume.
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build());
        try {
            player.setDataSource(context, uri);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e(getClass().getName(), "cannot play " + uri, e);
        }
    }
}
