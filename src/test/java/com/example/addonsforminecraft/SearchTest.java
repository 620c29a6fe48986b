/*
 * Tests Activity_Search against the mock server. The keyboard's search action loads the typed
 * query sorted by download count, a category button loads its own query, and the close button
 * finishes the screen.
 */
package com.example.addonsforminecraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mods.addonstbndollar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    @Test
    public void keyboardSearchAndCategoriesLoadTheirQuery() throws InterruptedException {
        addons = "[" + addon("Castle", "[]") + "," + addon("Tower", "[]") + "]";
        Activity_Search search = Robolectric.setupActivity(Activity_Search.class);
        RecyclerView list = search.findViewById(R.id.rv_seach);
        EditText text = search.findViewById(R.id.edt_search);

        text.setText("castle");
        // Fires the field's editor action as the keyboard's search key would, and the screen's
        // listener issues the request.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("castle", query(0, "q"));
        // A keyboard search sorts by -stat.download.count, which orders by downloads descending.
        assertEquals("-stat.download.count", query(0, "sort"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, search.findViewById(R.id.progress_bar_bottom).getVisibility());

        // The seach_maps button loads with q=addon.
        search.findViewById(R.id.seach_maps).performClick();
        waitFor(() -> searches.size() == 2);
        assertEquals("addon", query(1, "q"));

        search.findViewById(R.id.cannel).performClick();
        assertTrue(search.isFinishing());
    }
}
