/*
 * Hosts the sleep-now screen and the exit flow. onCreate reuses the fragment already in the
 * container, which the fragment manager restores after recreation, or else adds a
 * SleepNowFragment, and then starts ad preloading. Back opens ExitActivity for a result, and only
 * a RESULT_OK for that request finishes this activity.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.gmail.brunokawka.poland.sleepcyclealarm.adcache.AdPreloader;
import com.gmail.brunokawka.poland.sleepcyclealarm.exit.ExitActivity;
import com.gmail.brunokawka.poland.sleepcyclealarm.tabs.addalarm.sleepnow.SleepNowFragment;
import com.sleephelper2019.android.R;

public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_EXIT = 40004;

    /**
     * The fragment this activity shows; only it opens the add-alarm dialog.
     */
    public static Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Checking the container first avoids adding a second fragment when the activity is
        // recreated from saved state, and it keeps currentFragment pointing at the fragment that
        // is actually shown.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment == null) {
            currentFragment = new SleepNowFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, currentFragment)
                    .commit();
        }

        AdPreloader.getInstance().start(this, false, true);
    }

    @Override
    public void onBackPressed() {
        ExitActivity.start(this, REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED when the user declines, keeps the app open.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
