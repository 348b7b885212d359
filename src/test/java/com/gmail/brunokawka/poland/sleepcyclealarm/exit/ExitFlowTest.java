/*
 * Walks the exit chain by hand, since Robolectric does not start activities on its own. open
 * builds each requested activity from its recorded intent, and returnResult passes a finished
 * activity's result code back to its starter. MainActivity finishes only when the exit button on
 * ExitConfirmActivity returns RESULT_OK through ExitActivity. Every other path leaves it running,
 * and each opened screen must show one native ad.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.gmail.brunokawka.poland.sleepcyclealarm.app.base.MainActivity;
import com.sleephelper2019.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void closeApp() {
        controller.pause().stop().destroy();
    }

    /** Starts the activity that the given one asked for, and checks that it shows a native ad. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the next start-for-result that the given activity recorded; a NullPointerException
        // follows if none was started.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, started.intent).setup().get();
        // Idling lets the ad posted during setup be added to the ad layout before the children are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) opened.findViewById(R.id.ad_layout)).getChildCount());
        return opened;
    }

    /** Hands the finished activity's result back to the one that started it. */
    private void returnResult(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        // Delivers the finished activity's result code and data to its starter under the intent
        // that started it, which is how onActivityResult gets the matching request code.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void confirmedExitFinishesTheApp() {
        main.onBackPressed();
        ExitActivity exit = open(main, ExitActivity.class);
        exit.findViewById(R.id.yes).performClick();
        ExitConfirmActivity confirm = open(exit, ExitConfirmActivity.class);
        confirm.findViewById(R.id.exit).performClick();

        // Results travel back one step at a time: from confirm to exit, then from exit to main.
        returnResult(confirm, exit);
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        returnResult(exit, main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noBackAndCancelKeepTheAppOpen() {
        main.onBackPressed();
        ExitActivity exit = open(main, ExitActivity.class);
        exit.findViewById(R.id.no).performClick();
        returnResult(exit, main);

        main.onBackPressed();
        exit = open(main, ExitActivity.class);
        // Back on ExitActivity counts as declining, just like the no button.
        exit.onBackPressed();
        returnResult(exit, main);

        main.onBackPressed();
        exit = open(main, ExitActivity.class);
        exit.findViewById(R.id.yes).performClick();
        ExitConfirmActivity confirm = open(exit, ExitConfirmActivity.class);
        // Cancel on the confirm screen makes ExitActivity finish with RESULT_CANCELED, which
        // MainActivity ignores.
        confirm.findViewById(R.id.cancel).performClick();
        returnResult(confirm, exit);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        returnResult(exit, main);

        assertFalse(main.isFinishing());
    }
}
