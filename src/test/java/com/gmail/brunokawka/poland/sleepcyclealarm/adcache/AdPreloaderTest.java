/*
 * Checks the ad preloader's caching on Robolectric's main looper. Each test resets the singleton
 * through reflection, reads the private queues by field name, ages their entries, and counts shown
 * interstitials from log entries under the ad tag. Time is advanced with idleFor, so loads posted
 * with a delay finish only once the looper is idled past them.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.adcache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.ads.sepcial.common.CherryAdBean;
import com.facebook.ads.sepcial.common.CherryListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class AdPreloaderTest {

    private AdPreloader preloader;
    /**
     * Collects the ads the listeners receive, in delivery order, so tests can count the banners
     * and natives handed over.
     */
    private final List<Object> delivered = new ArrayList<>();

    private final CherryListener.BannerAdListener bannerListener = new CherryListener.BannerAdListener() {
        @Override
        public void onAdLoaded(CherryAdBean.BannerAd ad) {
            delivered.add(ad);
        }

        @Override
        public void onAdError(String error) {
        }

        @Override
        public void onAdClick() {
        }
    };

    private final CherryListener.NativeLoadListener nativeListener = new CherryListener.NativeLoadListener() {
        @Override
        public void onAdLoaded(CherryAdBean.NativeAd ad) {
            delivered.add(ad);
        }

        @Override
        public void onAdError(String error) {
        }

        @Override
        public void onAdClick() {
        }
    };

    @Before
    public void newPreloader() throws Exception {
        // Clearing the static instance makes getInstance build a fresh preloader, so queues and
        // pending loads from an earlier test do not carry over.
        Field instance = AdPreloader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        preloader = AdPreloader.getInstance();
        // Clears earlier log entries, since shown interstitials are counted from the log.
        ShadowLog.clear();
    }

    /**
     * Relies on the private field names and on each field being a Queue; renaming either breaks
     * these tests.
     */
    private int cached(String queue) throws Exception {
        Field field = AdPreloader.class.getDeclaredField(queue);
        field.setAccessible(true);
        return ((Queue<?>) field.get(preloader)).size();
    }

    /** Moves every entry's load time back, as if the queue had waited that long. */
    private void age(String queue, Duration time) throws Exception {
        Field field = AdPreloader.class.getDeclaredField(queue);
        field.setAccessible(true);
        for (Object entry : (Queue<?>) field.get(preloader)) {
            // Each entry needs a long field named loadTime; aging by 46 minutes, for instance,
            // subtracts 2,760,000 ms from it.
            Field loadTime = entry.getClass().getDeclaredField("loadTime");
            loadTime.setAccessible(true);
            loadTime.setLong(entry, loadTime.getLong(entry) - time.toMillis());
        }
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static int interstitialsShown() {
        return ShadowLog.getLogsForTag("CherryAd").size();
    }

    @Test
    public void preloadsTwoOfEachAndReplacesAShownInterstitial() throws Exception {
        preloader.start(Robolectric.setupActivity(Activity.class), false, true);
        // Nothing is cached 1.8 seconds after start, and two of each kind are cached by 2 seconds,
        // so the first loads complete between those times.
        idle(Duration.ofMillis(1800));
        assertEquals(0, cached("interstitialQueue"));
        idle(Duration.ofMillis(200));
        assertEquals(2, cached("interstitialQueue"));
        assertEquals(2, cached("nativeQueue"));
        assertEquals(2, cached("bannerQueue"));

        // Showing takes one cached interstitial at once, and the replacement load completes when
        // the looper next runs.
        preloader.showInterstitial();
        assertEquals(1, interstitialsShown());
        assertEquals(1, cached("interstitialQueue"));
        idle(Duration.ZERO);
        assertEquals(2, cached("interstitialQueue"));

        // A cached banner is handed over at once and replaced.
        preloader.requestBanner(bannerListener);
        assertEquals(1, delivered.size());
        idle(Duration.ZERO);
        assertEquals(2, cached("bannerQueue"));
    }

    @Test
    public void emptyInterstitialQueueStartsTwoLoadsOnlyWhenNonePending() throws Exception {
        // With an empty cache nothing is shown. The second call adds no loads because two are
        // already pending, so idling fills the queue to two, not four.
        preloader.showInterstitial();
        preloader.showInterstitial();
        assertEquals(0, interstitialsShown());
        idle(Duration.ZERO);
        assertEquals(2, cached("interstitialQueue"));
    }

    @Test
    public void waitingBannerIsServedBeforeTheCache() throws Exception {
        preloader.start(Robolectric.setupActivity(Activity.class), false, true);
        preloader.requestBanner(bannerListener);
        assertEquals(0, delivered.size());
        // A banner requested before any load finished waits rather than being served from the
        // cache.
        idle(Duration.ZERO);
        // Of the two loads, the first goes to the waiter and is replaced; the second is cached.
        assertEquals(1, delivered.size());
        assertEquals(2, cached("bannerQueue"));
    }

    @Test
    public void nativeWithCacheOffLoadsForTheCaller() throws Exception {
        preloader.start(Robolectric.setupActivity(Activity.class), false, true);
        // In this setup natives are loaded for the caller instead of being cached: one is
        // delivered and the queue stays empty.
        preloader.requestNative(nativeListener);
        idle(Duration.ZERO);
        assertEquals(1, delivered.size());
        assertEquals(0, cached("nativeQueue"));
    }

    @Test
    public void expiredEntriesAreNeverHandedOut() throws Exception {
        preloader.start(Robolectric.setupActivity(Activity.class), false, true);
        idle(Duration.ofSeconds(2));
        // Aging by 46 minutes makes every cached banner and interstitial count as expired.
        age("bannerQueue", Duration.ofMinutes(46));
        age("interstitialQueue", Duration.ofMinutes(46));

        preloader.requestBanner(bannerListener);
        preloader.showInterstitial();
        idle(Duration.ZERO);
        // The expired entries are discarded, neither delivered nor shown, and the banner queue is
        // left empty after this idle.
        assertEquals(0, delivered.size());
        assertEquals(0, interstitialsShown());
        assertEquals(0, cached("bannerQueue"));
    }
}
