/*
 * Asks the user a second time whether to leave and reports the answer to the launching activity as
 * its result: the exit button returns RESULT_OK, while the cancel button and back return
 * RESULT_CANCELED. Like the first exit screen, it shows an interstitial from the AdPreloader
 * singleton when it opens and on the cancel paths, and fills the ad_layout container with a native
 * ad when one loads.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.sepcial.common.CherryAdBean;
import com.facebook.ads.sepcial.common.CherryListener;
import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;
import com.gmail.brunokawka.poland.sleepcyclealarm.adcache.AdPreloader;
import com.sleephelper2019.android.R;

public class ExitConfirmActivity extends AppCompatActivity {

    ViewGroup adContainer;
    /**
     * ExitActivity calls this with request code 40005 and finishes with RESULT_OK only when this
     * screen's result is RESULT_OK.
     */
    public static void start(Activity target, int requestCode) {
        Intent intent = new Intent(target, ExitConfirmActivity.class);
        target.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        setContentView(R.layout.exit_confirm_activity);
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        adContainer = findViewById(R.id.ad_layout);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdPreloader.getInstance().showInterstitial();
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                setResult(Activity.RESULT_CANCELED);

                finish();
            }
        });

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the only path that sets RESULT_OK, and unlike the cancel paths it
                // requests no interstitial.
                setResult(RESULT_OK);
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                finish();
            }
        });

        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        AdPreloader.getInstance().showInterstitial();
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        AdPreloader.getInstance().requestNative(adListener);
    }

    @Override
    public void onBackPressed() {
        // The caller sees RESULT_CANCELED on this path, which is also an activity's default result
        // code.
        super.onBackPressed();
        AdPreloader.getInstance().showInterstitial();
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";

        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    CherryListener.NativeLoadListener adListener = new CherryListener.NativeLoadListener() {
        @Override
        public void onAdLoaded(CherryAdBean.NativeAd ad) {
            // adContainer is null if the layout lacks ad_layout; removeAllViews keeps only the
            // newest ad when more than one arrives.
            if (adContainer != null) {
                adContainer.removeAllViews();
                ad.show(adContainer);
            }
        }

        @Override
        public void onAdError(String s) {
        }

        @Override
        public void onAdClick() {

        }
    };
}
