/*
 * Runs as a JUnit test so that Robolectric can host the app with native graphics, which makes
 * views draw into real bitmaps. start follows the chain of started intents from the splash,
 * building each target activity with the intent it received, until an activity starts nothing. The
 * last activity reached must have a recyclerView, or findViewById returns null and the wait loop
 * throws. texts collects the text of each row for printing, and screenshot turns the decor view
 * into a PNG.
 */
package com.example.addonsforminecraft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mods.addonstbndollar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the host's part of starting the app, run only by stubs/start.sh. It starts the
 * launcher, lets the splash's time pass, starts each activity that the app asks for, waits for the
 * list, prints its rows and writes a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.setupActivity(MainActivity2.class);
        screenshot(activity);
        // Six seconds matches the splash delay checked in AppFlowTest, so the splash's start
        // intent is already queued when the loop begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Each activity built here may start another; the loop reads from the newest one and
        // leaves activity set to the last screen.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("Started " + next.getComponent().getShortClassName());
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits up to 200 × 50 ms, about 10 s, for the response; on timeout the loop just ends
        // without failing.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            String row = texts(list.getChildAt(i));
            // A row with no TextView text is printed as (native ad).
            System.out.println("Row " + i + ": " + (row.isEmpty() ? "(native ad)" : row));
        }
        // Gives main-thread work one more second to post and run before the final screenshot.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(activity);
    }

    /**
     * Concatenates the text of every TextView depth-first, each followed by a space; a leaf that
     * is not a TextView gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Needs a decor view that has been laid out, because createBitmap throws for a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so target/ is resolved under the working directory and must already
        // exist for the stream to open.
        String name = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + name);
    }
}
