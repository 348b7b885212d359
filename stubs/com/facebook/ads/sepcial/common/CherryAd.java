// Stand-in for the ad service SDK, which is not available: every load succeeds, posted to the
// main looper.
package com.facebook.ads.sepcial.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CherryAd {

    private static final CherryAd INSTANCE = new CherryAd();

    public static class Companion {
        public static CherryAd getInstance() {
            return INSTANCE;
        }
    }

    public void loadInterstitial(Activity activity, String unitId, CherryListener.InterstitialLoadListener listener) {
        post(() -> listener.onAdLoaded(new CherryAdBean.InterstitialAd()));
    }

    public void loadNative(Activity activity, String unitId, int layoutId, CherryListener.NativeLoadListener listener) {
        post(() -> listener.onAdLoaded(new CherryAdBean.NativeAd(layoutId)));
    }

    public void loadBanner(Activity activity, String unitId, CherryListener.BannerAdListener listener) {
        post(() -> listener.onAdLoaded(new CherryAdBean.BannerAd()));
    }

    private static void post(Runnable load) {
        new Handler(Looper.getMainLooper()).post(load);
    }
}
