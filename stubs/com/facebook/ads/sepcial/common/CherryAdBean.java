// Stand-in for the ad service SDK's loaded ads, which are not available: a native ad shows the
// layout it was loaded with, a banner a plain view, an interstitial logs that it showed.
package com.facebook.ads.sepcial.common;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

public class CherryAdBean {

    public static class InterstitialAd {
        public void show() {
            Log.i("CherryAd", "interstitial shown");
        }
    }

    public static class NativeAd {
        private final int layoutId;

        NativeAd(int layoutId) {
            this.layoutId = layoutId;
        }

        public void show(ViewGroup container) {
            LayoutInflater.from(container.getContext()).inflate(layoutId, container, true);
        }
    }

    public static class BannerAd {
        public void show(ViewGroup container) {
            TextView banner = new TextView(container.getContext());
            banner.setText("Ad");
            banner.setGravity(Gravity.CENTER);
            banner.setBackgroundColor(Color.LTGRAY);
            banner.setTextColor(Color.BLACK);
            banner.setMinHeight(120);
            container.addView(banner);
        }
    }
}
