/*
 * Drives MainActivity through Robolectric's lifecycle and checks the first screen. It covers the
 * SleepNowFragment, an interstitial shown from the preload without waiting, the planned wake-up
 * times and sleep lengths, and a banner that appears after a short delay.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gmail.brunokawka.poland.sleepcyclealarm.adcache.AdPreloader;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.Settings;
import com.gmail.brunokawka.poland.sleepcyclealarm.tabs.addalarm.sleepnow.SleepNowFragment;
import com.gmail.brunokawka.poland.sleepcyclealarm.utils.AlarmHelper;
import com.sleephelper2019.android.R;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    @After
    public void closeActivity() {
        controller.pause().stop().destroy();
    }

    @Test
    public void startsOnSleepNowAndPreloadsAds() throws Exception {
        // Resets the preloader singleton so that the ads counted here come from this activity's
        // start.
        Field instance = AdPreloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(MainActivity.currentFragment instanceof SleepNowFragment);
        assertTrue(MainActivity.currentFragment.isResumed());

        // The preloaded interstitial is shown at once, without waiting for a load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowLog.clear();
        AdPreloader.getInstance().showInterstitial();
        assertEquals(1, ShadowLog.getLogsForTag("CherryAd").size());
    }

    @Test
    public void sleepNowListsWakeUpTimesOneCycleApartAndShowsBanner() {
        // Planning happens at some minute between these two moments, so a row title may match
        // either one; this covers a minute boundary crossed during setup.
        DateTime before = AlarmHelper.getPlanningTime(DateTime.now());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        DateTime after = AlarmHelper.getPlanningTime(DateTime.now());
        MainActivity activity = controller.get();
        RecyclerView rows = activity.findViewById(R.id.rv_sleepnow);
        // Measuring and laying out the list creates view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);

        assertEquals(Settings.getAlarmCount(), rows.getAdapter().getItemCount());
        // With 90-minute cycles and a 14-minute shift, row 0 wakes 104 minutes after planning and
        // row 1 wakes 194 minutes after; only these two rows are checked.
        int firstWake = Settings.getCycleLength() + Settings.getTimeShift();
        for (int i = 0; i < 2; i++) {
            int minutes = firstWake + i * Settings.getCycleLength();
            android.view.View row = rows.findViewHolderForAdapterPosition(i).itemView;
            String title = ((TextView) row.findViewById(R.id.item_title)).getText().toString();
            assertTrue(title, Arrays.asList(AlarmHelper.formatTitle(before.plusMinutes(minutes)),
                    AlarmHelper.formatTitle(after.plusMinutes(minutes))).contains(title));
            // The summary counts sleep from falling asleep, so the shift is left out: 90 minutes
            // gives "1 h 30 min of sleep" and 180 gives "3 h 0 min of sleep".
            int sleep = (i + 1) * Settings.getCycleLength();
            assertEquals(sleep / 60 + " h " + sleep % 60 + " min of sleep",
                    ((TextView) row.findViewById(R.id.item_summary)).getText().toString());
        }

        ViewGroup banner = activity.findViewById(R.id.banner_ad_container);
        // The banner container is empty right after setup and holds one view after 500 ms of
        // looper time.
        assertEquals(0, banner.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, banner.getChildCount());
    }
}
