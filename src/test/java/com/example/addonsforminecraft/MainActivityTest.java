/*
 * Tests MainActivity against the mock server: the addon list with its ad rows, the tag strip's
 * sort and query reloads, the drawer's menu actions, the rate prompt that returns until answered,
 * and the delayed share. The start helper builds the activity and waits until the first /addons
 * response has set the list's adapter, so each test begins with exactly one recorded search.
 */
package com.example.addonsforminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mods.addonstbndollar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The adapter is set only when the first response arrives, so this wait covers the network
        // round trip.
        waitFor(() -> list(activity).getAdapter() != null);
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheServersAddonsWithAdRowsAtZeroAndSix() throws InterruptedException {
        // Builds eight addons: addon 7 has an empty downloads list, and each of the others has one
        // download titled Pack i.
        StringBuilder body = new StringBuilder("[");
        for (int i = 0; i < 8; i++) {
            body.append(i > 0 ? "," : "").append(addon("Addon " + i, i == 7 ? "[]" : "[{\"title\":\"Pack " + i + "\",\"length\":2048}]"));
        }
        addons = body.append("]").toString();
        MainActivity activity = start();
        RecyclerView list = list(activity);
        // The bottom progress bar is hidden once the page has loaded.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar_bottom).getVisibility());

        // The first load sends an empty query, page 1 and limit 100.
        assertEquals("", query(0, "q"));
        assertEquals("1", query(0, "page"));
        assertEquals("100", query(0, "limit"));
        // Eight rows for eight addons, with view type 1 at positions 0 and 6. The ad rows
        // therefore take the place of Addon 0 and Addon 6 instead of being inserted between
        // addons.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(1, list.getAdapter().getItemViewType(6));
        // Position 1 shows Addon 1, so list positions map straight onto the server's order.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Addon 1", text(row, R.id.tvname1));
        // The rating is shown to one decimal (4.26 gives 4.3), the count as it is, tv_type from
        // the first download's title, and the version with a prefix.
        assertEquals("4.3", text(row, R.id.rate));
        assertEquals("1200", text(row, R.id.dowload));
        assertEquals("Pack 1", text(row, R.id.tv_type));
        assertEquals("#App version: 1.20", text(row, R.id.tv_version));

        // Tapping the row stores the addon in the static selectedAddon and starts DetailActivity,
        // which reads that field.
        row.findViewById(R.id.itemId).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Addon 1", MainActivity.selectedAddon.getTitle());

        // a row recycled for the addon with no downloads keeps nothing of Addon 1
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, 1);
        list.getAdapter().bindViewHolder(recycled, 7);
        assertEquals("", text(recycled.itemView, R.id.tvname1));
        assertFalse(recycled.itemView.findViewById(R.id.itemId).hasOnClickListeners());
    }

    @Test
    public void tagTapMarksItsChipAndReloadsWithItsSortOrQuery() throws InterruptedException {
        MainActivity activity = start();
        RecyclerView tags = activity.findViewById(R.id.rv_Listview1);

        // Position 2 of the tag strip is the top rated tag.
        assertEquals("top rated", ((TextView) tags.findViewHolderForAdapterPosition(2).itemView).getText());
        tags.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A tag tap issues a second search: top rated sends sort -stat.rate.avg, which orders by
        // rating descending, with an empty query.
        waitFor(() -> searches.size() == 2);
        assertEquals("", query(1, "q"));
        assertEquals("-stat.rate.avg", query(1, "sort"));
        // Idles a second before the backgrounds are read, so posted work can redraw the chips.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the tapped chip gets onlick_chip, and its neighbour keeps get_button.
        assertEquals(R.drawable.onlick_chip, shadowOf(tags.findViewHolderForAdapterPosition(2).itemView.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.get_button, shadowOf(tags.findViewHolderForAdapterPosition(1).itemView.getBackground()).getCreatedFromResId());

        // Position 1 is a query tag, so its tap sends q=skin rather than a sort.
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> searches.size() == 3);
        assertEquals("skin", query(2, "q"));
    }

    @Test
    public void drawerItemsDoWhatTheySay() throws InterruptedException {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawerlayout);
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Opens the drawer by clicking the toolbar's navigation button, found as the toolbar's
        // ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // a frame's drawing moves the drawer, and nothing draws here
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigation = activity.findViewById(R.id.navigation);

        // The About dialog's button opens the uri_privacy_policy string.
        navigation.getMenu().performIdentifierAction(R.id.nav_menu_about, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.uri_privacy_policy), about.getDataString());

        navigation.getMenu().performIdentifierAction(R.id.nav_menu_policy, 0);
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        // The policy dialog's WebView loads the PrivacyPolicy string, and the dialog's positive
        // button dismisses it.
        WebView webView = policy.findViewById(R.id.webView);
        assertEquals(activity.getString(R.string.PrivacyPolicy), shadowOf(webView).getLastLoadedUrl());
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(policy.isShowing());

        // The rate entry shows a new dialog, not the one that was dismissed.
        navigation.getMenu().performIdentifierAction(R.id.nav_menu_rateing, 0);
        assertNotSame(policy, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Contact starts a chooser that wraps an ACTION_SENDTO mail intent with a fixed CC
        // address.
        navigation.getMenu().performIdentifierAction(R.id.nav_menu_contact, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
        // checkActivities(true) makes intents that nothing resolves throw, so the second contact
        // tap takes the no-email-client branch and shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        navigation.getMenu().performIdentifierAction(R.id.nav_menu_contact, 0);
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePromptShowsUntilAnswered() throws InterruptedException {
        start();
        // A fresh start shows the rate dialog.
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Without an answer, the next start shows a new dialog.
        start();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // The negative answer is stored in the rating shared preferences, so the next start shows
        // no new dialog and the latest one is still second.
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        start();
        assertSame(second, ShadowDialog.getLatestDialog());

        // Clearing the rating preferences brings the prompt back.
        RuntimeEnvironment.getApplication().getSharedPreferences("rating", 0).edit().clear().commit();
        MainActivity activity = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.mods.addonstbndollar",
                shadowOf(activity).getNextStartedActivity().getDataString());
        start();
        // Three dialogs in total: the first, the second, and the one after clearing; the final
        // start adds none.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shareOpensChooserWithTheAppsLinkAfterTwoSeconds() throws InterruptedException {
        MainActivity activity = start();
        // The chooser starts only after 2 s: nothing at 1.9 s, and at 2.0 s a chooser carrying the
        // urls_app string as EXTRA_TEXT.
        activity.findViewById(R.id.share_main).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.urls_app),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
