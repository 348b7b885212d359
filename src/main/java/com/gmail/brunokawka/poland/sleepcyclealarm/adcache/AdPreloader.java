/*
 * Keeps small pools of preloaded interstitial, native and banner ads so they can be shown or
 * handed out without waiting for a load. Once start has stored the activity and cache flags, a
 * delayed main-thread task fetches two of each kind through the CherryAd loader. Each native or
 * banner result goes to the oldest waiting listener if one is queued; otherwise it joins a FIFO
 * cache stamped with its load time, which is also where every interstitial goes. Consumers poll
 * the cache, skipping entries that are already used or older than 45 minutes, and each ad served
 * starts one replacement load. Per-kind pending counters track in-flight loads so an empty cache
 * starts a new batch of two only when nothing is already loading, and load results are applied on
 * the main looper.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.adcache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.sepcial.common.CherryAd;
import com.facebook.ads.sepcial.common.CherryAdBean;
import com.facebook.ads.sepcial.common.CherryListener;
import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;
import com.sleephelper2019.android.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class AdPreloader {
    /**
     * Created lazily by getInstance on the first call, then shared by every caller.
     */
    private static AdPreloader instance;
    private Queue<CachedInterstitialAd> interstitialQueue;
    private Queue<CachedNativeAd> nativeQueue;
    private Queue<CachedBannerAd> bannerQueue;
    /**
     * Listeners that asked for a native or banner while its cache was empty, served in arrival
     * order as loads succeed. They are held through weak wrappers, and a load error does not
     * remove them, so they wait for the next successful load.
     */
    private Queue<WeakNativeListener> nativeWaiters;
    private Queue<WeakBannerListener> bannerWaiters;

    /**
     * Bound to the main looper. Load callbacks post their queue and counter updates through it, so
     * all callback-side changes to these LinkedLists and ints happen on one thread.
     */
    private Handler mainHandler;
    private Activity activity;

    /**
     * Loads started but not yet finished, per ad kind. Each fetch adds one, and each load or error
     * callback subtracts one on the main thread. A zero value is what lets an empty-cache request
     * start a fresh batch.
     */
    private int pendingInterstitials = 0;
    private int pendingNatives = 0;
    private int pendingBanners = 0;
    /**
     * Start overwrites both flags. When a flag is false, the matching request method bypasses the
     * cache and waiters and fetches directly for the caller.
     */
    private boolean nativeCacheEnabled = false;
    private boolean bannerCacheEnabled = true;

    /**
     * Returns the single shared preloader, constructing it (empty queues, main-looper handler)
     * only when none exists yet.
     */
    public static AdPreloader getInstance() {
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        if(instance == null) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            instance = new AdPreloader();
        }
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        return instance;
    }

    private AdPreloader() {
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        interstitialQueue = new LinkedList<>();
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        nativeQueue = new LinkedList<>();
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        bannerQueue = new LinkedList<>();
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        nativeWaiters = new LinkedList<>();
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        bannerWaiters = new LinkedList<>();
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must run before any load or request, because every fetch passes the activity stored here,
     * and the field stays null until this assignment.
     */
    public void start(Activity activity, boolean nativeCacheEnabled, boolean bannerCacheEnabled) {
        this.activity = activity;
        this.nativeCacheEnabled = nativeCacheEnabled;
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        this.bannerCacheEnabled = bannerCacheEnabled;
        // Preloading begins 1900 ms later on the main thread, not inside this call.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                preloadAll();
            }
        }, 1900);
    }

    /**
     * Requests two ads of each kind, raising each pending counter by 2 before any result comes
     * back.
     */
    private void preloadAll() {
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        loadInterstitials(2);
        loadNatives(2);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        loadBanners(2);
    }

    /**
     * Each iteration counts one pending load and registers its own listener. A success always ends
     * in the interstitial cache, since there is no waiter queue for this kind.
     */
    private void loadInterstitials(int num) {
        for (int i = 0; i < num; i++) {
            pendingInterstitials++;
            fetchInterstitial(activity, new CherryListener.InterstitialLoadListener() {
                @Override
                public void onAdLoaded(CherryAdBean.InterstitialAd ad) {
                    // The add and the decrement run together on the main thread, so a cached ad
                    // and its pending count change in the same step.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            interstitialQueue.add(new CachedInterstitialAd(ad));
                            pendingInterstitials--;
                        }
                    });
                }

                private void release() {
                    pendingInterstitials--;
                }

                @Override
                public void onAdError(String error) {
                    // A failed load only releases its pending slot; nothing is cached and no retry
                    // is started here.
                    mainHandler.post(() -> release());
                }

                @Override
                public void onAdClose() {
                }

                @Override
                public void onAdClick() {
                }
            });
        }
    }

    /**
     * Same counting scheme as loadInterstitials, but a success first tries to satisfy a waiting
     * requester through deliver.
     */
    private void loadNatives(int num) {
        for (int i = 0; i < num; i++) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            pendingNatives++;
            // Passing false hands the loader this anonymous listener directly; a weak wrapper
            // would leave it with no other strong holder, so its callback could be lost.
            fetchNative(activity, new CherryListener.NativeLoadListener() {
                @Override
                public void onAdLoaded(CherryAdBean.NativeAd ad) {
                    mainHandler.post(() -> deliver(ad));
                }

                // Hands the ad to a waiting requester if there is one, otherwise caches it
                private void deliver(CherryAdBean.NativeAd ad) {
                    pendingNatives--;

                    // The oldest waiter is taken first. If its listener has since been collected,
                    // the wrapper drops the ad silently, and the replacement load below still
                    // runs.
                    CherryListener.NativeLoadListener waiter = nativeWaiters.poll();
                    if (waiter != null) {
                        waiter.onAdLoaded(ad);
                        // Serving a waiter consumes a fresh ad without caching it, so one more is
                        // requested to keep the pool refilling.
                        loadNatives(1);
                    } else {
                        nativeQueue.add(new CachedNativeAd(ad));
                    }
                }

                private void release() {
                    pendingNatives--;
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdError(String error) {
                    mainHandler.post(() -> release());
                }
            }, false);
        }
    }

    private void loadBanners(int num) {
        for (int i = 0; i < num; i++) {
            pendingBanners++;
            // Mirrors the native path: pending count up, and on success either the oldest banner
            // waiter receives the ad and one replacement is loaded, or the ad is cached.
            fetchBanner(activity, new CherryListener.BannerAdListener() {
                @Override
                public void onAdLoaded(CherryAdBean.BannerAd ad) {
                    mainHandler.post(() -> deliver(ad));
                }

                // Hands the ad to a waiting requester if there is one, otherwise caches it
                private void deliver(CherryAdBean.BannerAd ad) {
                    pendingBanners--;

                    CherryListener.BannerAdListener waiter = bannerWaiters.poll();
                    if (waiter != null) {
                        waiter.onAdLoaded(ad);
                        loadBanners(1);
                    } else {
                        bannerQueue.add(new CachedBannerAd(ad));
                    }
                }

                private void release() {
                    pendingBanners--;
                }

                @Override
                public void onAdError(String error) {
                    mainHandler.post(() -> release());
                }

                @Override
                public void onAdClick() {
                }
            }, false);
        }
    }


    /**
     * Shows the oldest cached interstitial that is still valid, then requests one replacement.
     * With an empty cache it shows nothing on this call; it starts a batch of two only if no load
     * is in flight.
     */
    public void showInterstitial() {
        if (!interstitialQueue.isEmpty()) {
            CachedInterstitialAd cached;
            // Used or expired entries are discarded as they are polled. If the queue runs out
            // before one shows, the method returns without showing or loading anything.
            do {
                cached = interstitialQueue.poll();
                if (cached == null) {
                    return;
                }
            } while (!cached.tryShow());
        } else {
            // Example: cache empty and pending 0 loads 2, making pending 2; a second call before
            // either finishes sees pending 2 and starts nothing more.
            if (pendingInterstitials == 0) {
                loadInterstitials(2);
            }
            return;
        }

        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        // Reached only after tryShow returned true, so exactly one replacement follows each shown
        // ad.
        loadInterstitials(1);
    }

    /**
     * Delivers a native ad to the listener, either at once from the cache or later when a load
     * completes. Because waiters and direct fetches hold the listener weakly, the caller must keep
     * its own reference until the callback arrives.
     */
    public void requestNative(CherryListener.NativeLoadListener listener) {
        // With native caching off, each request is an independent fetch wrapped weakly; the cache
        // and waiter queue are not touched.
        if (!nativeCacheEnabled) {
            fetchNative(activity, listener,true);
            return;
        }

        if (nativeQueue.isEmpty()) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            // An empty cache parks the caller as a waiter, and deliver serves it from the next
            // successful native load.
            nativeWaiters.add(new WeakNativeListener(listener));
            if (pendingNatives == 0) {
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                loadNatives(2);
            }
            return;
        }

        // Claims the first valid cached ad. If every remaining entry is used or expired, the
        // method returns without calling the listener and without queuing it as a waiter.
        CachedNativeAd cached;
        do {
            cached = nativeQueue.poll();
            if (cached == null) {
                return;
            }
        } while (!cached.tryClaim());

        // The listener is called synchronously on the caller's thread, not through mainHandler.
        listener.onAdLoaded(cached.ad);

        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        loadNatives(1);
    }

    /**
     * Same flow as requestNative for banners: a direct weak-wrapped fetch when caching is off, a
     * queued waiter when the cache is empty, otherwise the first valid cached banner plus one
     * replacement load.
     */
    public void requestBanner(CherryListener.BannerAdListener listener) {
        if (!bannerCacheEnabled) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            fetchBanner(activity, listener,true);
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
        if (bannerQueue.isEmpty()) {
            bannerWaiters.add(new WeakBannerListener(listener));
            if (pendingBanners == 0) {
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                loadBanners(2);
            }
            return;
        }

        CachedBannerAd cached;
        do {
            cached = bannerQueue.poll();
            if (cached == null) {
                return;
            }
        } while (!cached.tryClaim());

        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        listener.onAdLoaded(cached.ad);

        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        loadBanners(1);
    }


    // Forwards callbacks only while the wrapped listener is still reachable
    public static class WeakNativeListener implements CherryListener.NativeLoadListener {
        /**
         * Only this weak reference points at the caller's listener, so a listener with no other
         * strong holder can be collected and its callbacks are then skipped.
         */
        private WeakReference<CherryListener.NativeLoadListener> listenerRef;

        public WeakNativeListener(CherryListener.NativeLoadListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdLoaded(CherryAdBean.NativeAd ad) {
            CherryListener.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdError(String error) {
            CherryListener.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdError(error);
            }
        }

        @Override
        public void onAdClick() {
            CherryListener.NativeLoadListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdClick();
            }
        }
    }

    // Forwards callbacks only while the wrapped listener is still reachable
    public static class WeakBannerListener implements CherryListener.BannerAdListener {
        private WeakReference<CherryListener.BannerAdListener> listenerRef;

        public WeakBannerListener(CherryListener.BannerAdListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onAdLoaded(CherryAdBean.BannerAd ad) {
            CherryListener.BannerAdListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }

        @Override
        public void onAdClick() {
            CherryListener.BannerAdListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdError(String error) {
            CherryListener.BannerAdListener listener = listenerRef.get();
            if (listener != null) {
                listener.onAdError(error);
            }
        }
    }


    /**
     * Wraps one loaded native ad with a single-use flag and its load time. An entry counts as
     * valid only while unused and no more than 45 minutes old.
     */
    public static class CachedNativeAd {
        private boolean used;
        private CherryAdBean.NativeAd ad;
        private long loadTime;

        public CachedNativeAd(CherryAdBean.NativeAd nativeAd) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            this.ad = nativeAd;
            this.used = false;
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            loadTime = System.currentTimeMillis();
        }

        public boolean isValid() {
            return !isUsed() && !isExpired();
        }

        /**
         * Marks the entry used in the same call that checks it, so an entry passes at most once;
         * later checks fail because used stays true.
         */
        public boolean tryClaim() {
            if (isValid()) {
                setUsed(true);
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            return used;
        }

        public void setUsed(boolean used) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            this.used = used;
        }

        // Cached ads expire after 45 minutes
        public boolean isExpired(){
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            long curTime=System.currentTimeMillis();
            long diff=curTime-loadTime;
            // Milliseconds become minutes as a float: 2,700,000 ms gives 45.0, which is not
            // expired, while 2,701,000 ms gives about 45.02, which is.
            float min=(diff*1.0f/1000)/60;

            return min>45;
        }
    }

    public static class CachedInterstitialAd {
        private boolean used;
        private CherryAdBean.InterstitialAd ad;
        private long loadTime;

        public CachedInterstitialAd(CherryAdBean.InterstitialAd interstitialAd) {
            this.ad = interstitialAd;
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            this.used = false;
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            loadTime = System.currentTimeMillis();
        }

        public boolean isValid() {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            return !isUsed() && !isExpired();
        }

        /**
         * Shows the ad before marking it used, and reports success only after both. A false result
         * means the entry was already used or expired and the ad was not shown.
         */
        public boolean tryShow() {
            if (isValid()) {
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                ad.show();
                setUsed(true);
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        // Cached ads expire after 45 minutes
        public boolean isExpired(){
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            long curTime=System.currentTimeMillis();
            long diff=curTime-loadTime;
            float min=(diff*1.0f/1000)/60;

            return min>45;
        }
    }

    /**
     * Same single-use and 45-minute validity rules as CachedNativeAd, applied to a banner.
     */
    public static class CachedBannerAd {
        private boolean used;
        private CherryAdBean.BannerAd ad;
        private long loadTime;

        public CachedBannerAd(CherryAdBean.BannerAd bannerAd) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            this.ad = bannerAd;
            this.used = false;
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            loadTime = System.currentTimeMillis();
        }

        public boolean isValid() {
            return !isUsed() && !isExpired();
        }

        public boolean tryClaim() {
            if (isValid()) {
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                setUsed(true);
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                return true;
            }
            return false;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        // Cached ads expire after 45 minutes
        public boolean isExpired(){
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            long curTime=System.currentTimeMillis();
            long diff=curTime-loadTime;
            float min=(diff*1.0f/1000)/60;

            return min>45;
        }
    }


    /**
     * Starts one interstitial load for the fixed placement id, with the listener passed unwrapped.
     */
    private static void fetchInterstitial(Activity activity, CherryListener.InterstitialLoadListener listener) {
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CherryAd.Companion.getInstance().loadInterstitial(activity, "710001", listener);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
    }

    /**
     * Loads one native ad into R.layout.layout_native_ad. Only when wrapListener is true is the
     * listener wrapped so the loader holds it weakly.
     */
    private static void fetchNative(Activity activity, CherryListener.NativeLoadListener listener, boolean wrapListener) {
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CherryAd.Companion.getInstance().loadNative(activity, "720001", R.layout.layout_native_ad, wrapListener ? new WeakNativeListener(listener) : listener);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
    }

    /**
     * Loads one banner for its fixed placement id. The wrapListener flag works as in fetchNative.
     */
    private static void fetchBanner(Activity activity, CherryListener.BannerAdListener listener, boolean wrapListener) {
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CherryAd.Companion.getInstance().loadBanner(activity, "730001", wrapListener ? new WeakBannerListener(listener) : listener);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
    }



}
