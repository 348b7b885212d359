/*
 * Shows an exit prompt that hosts a native ad and tells the launching activity, through its result
 * code, whether the user confirmed leaving. Choosing yes opens ExitConfirmActivity for result with
 * request code 40005, and onActivityResult hands that screen's answer back as this activity's own
 * result before finishing. Choosing no or pressing back ends with RESULT_CANCELED. Each of these
 * paths, and onCreate itself, asks the shared AdPreloader singleton to show an interstitial.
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

public class ExitActivity extends AppCompatActivity {

    /**
     * The caller receives this activity's result in its own onActivityResult under the requestCode
     * passed here, so that code should be one the caller can tell apart from its other requests.
     */
    public static void start(Activity target, int requestCode) {
        Intent intent = new Intent(target, ExitActivity.class);

        target.startActivityForResult(intent, requestCode);
    }

    /**
     * Stays null if the layout has no view with id ad_layout; adListener checks for that before
     * drawing an ad.
     */
    ViewGroup adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        setContentView(R.layout.exit_activity);
        adContainer = findViewById(R.id.ad_layout);

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                ExitConfirmActivity.start(ExitActivity.this, 40005);
            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                AdPreloader.getInstance().showInterstitial();

                // The result is set before finish() so the caller receives RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED);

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
        // adListener is a field initializer, so it already exists when it is handed over here, and
        // the ad can arrive after the views above are bound.
        AdPreloader.getInstance().requestNative(adListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the confirm screen's request code is handled; a result under any other code leaves
        // this activity open.
        if (requestCode==40005) {
            if (resultCode==RESULT_OK) {
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                setResult(RESULT_OK);

                finish();
            } else {
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";

                // Any result other than RESULT_OK, including an activity's default
                // RESULT_CANCELED, is passed on as a cancel.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called; finish() below closes the activity after the result
        // is set.
        AdPreloader.getInstance().showInterstitial();

        setResult(Activity.RESULT_CANCELED);
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        CustomApp.filler = "0";
        finish();
    }


    CherryListener.NativeLoadListener adListener = new CherryListener.NativeLoadListener() {
        @Override
        public void onAdLoaded(CherryAdBean.NativeAd ad) {
            if (adContainer != null) {
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";
                CustomApp.filler = "0";

                // Clearing the container first keeps only the latest ad if the listener fires more
                // than once.
                adContainer.removeAllViews();
                ad.show(adContainer);
            }
        }

        @Override
        public void onAdError(String s) {
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";
        }

        @Override
        public void onAdClick() {
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";
            CustomApp.filler = "0";
        }
    };
}
