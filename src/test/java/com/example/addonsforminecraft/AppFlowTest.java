/*
 * Robolectric tests of moves between screens: the splash's timed hand-off to MainActivity, back on
 * the main screen opening Ads_Activity, that screen's two cards and its back button, and the
 * bookmark screen's notice and close. Each test builds one activity, drives it with clicks or the
 * paused main looper, and reads the next started intent from the activity's shadow.
 */
package com.example.addonsforminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mods.addonstbndollar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest extends AppTest {

    /**
     * Pops the next started intent and returns its target class name. A NullPointerException here
     * means the activity started nothing.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensMainScreenAfterSixSeconds() {
        MainActivity2 splash = Robolectric.setupActivity(MainActivity2.class);
        // Building the splash must already have run AdsHelp.init, since only init sets the
        // interstitial.
        assertNotNull(AdsHelp.getInstance().mPublisherInterstitialAd);
        // Idles 5.9 s and then 0.1 s more, which pins the hand-off to exactly 6 s on the paused
        // looper: nothing has started at 5.9 s, and MainActivity has started at 6.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void backOnMainScreenOpensExitScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(Ads_Activity.class.getName(), started(main));
    }

    @Test
    public void exitScreenCardsAndBack() {
        Ads_Activity exit = Robolectric.setupActivity(Ads_Activity.class);
        // Both cards are clicked on one instance. started() has already consumed the first intent,
        // so the second check only looks at finishing.
        exit.findViewById(R.id.cardview2).performClick();
        assertEquals(MainActivity.class.getName(), started(exit));
        exit.findViewById(R.id.cardview1).performClick();
        assertTrue(exit.isFinishing());

        // A fresh instance is needed because the first one is already finishing.
        Ads_Activity back = Robolectric.setupActivity(Ads_Activity.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }

    @Test
    public void bookmarkScreenShowsItsNoticeAndCloses() {
        BookMark_Activity bookmark = Robolectric.buildActivity(BookMark_Activity.class, new Intent()).setup().get();
        // The toast is shown during setup, before any tap.
        assertEquals("Please sign in first to use Bookmark", ShadowToast.getTextOfLatestToast());
        bookmark.findViewById(R.id.tv_bookmark).performClick();
        assertTrue(bookmark.isFinishing());
    }
}
