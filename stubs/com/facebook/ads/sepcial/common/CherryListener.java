// Stand-in for the ad service SDK's listener types, which are not available.
package com.facebook.ads.sepcial.common;

public interface CherryListener {

    interface InterstitialLoadListener {
        void onAdLoaded(CherryAdBean.InterstitialAd ad);

        void onAdError(String error);

        void onAdClose();

        void onAdClick();
    }

    interface NativeLoadListener {
        void onAdLoaded(CherryAdBean.NativeAd ad);

        void onAdError(String error);

        void onAdClick();
    }

    interface BannerAdListener {
        void onAdLoaded(CherryAdBean.BannerAd ad);

        void onAdError(String error);

        void onAdClick();
    }
}
