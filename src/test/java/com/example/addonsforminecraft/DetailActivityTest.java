/*
 * Tests DetailActivity against the mock server, using one addon, Castle, placed in
 * MainActivity.selectedAddon before the screen starts. The addon has three downloads: an untitled
 * 1258291-byte pack whose file is not served, an untitled 3000-byte world served from the world
 * array, and a titled Extra pack that also gets a 404. The tests cover the shown fields, the rate
 * and close controls, the row labels and size formatting, a download that is saved and then opened
 * for install, a failed download, and a refused storage permission.
 */
package com.example.addonsforminecraft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mods.addonstbndollar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest extends AppTest {
    /**
     * Content of the world file, which the download test compares byte for byte with the saved
     * file.
     */
    private final byte[] world = new byte[3000];
    private DetailActivity detail;

    @Before
    public void openDetail() {
        String downloads = "[{\"length\":1258291,\"originUrl\":\"" + server.url("/files/castle.mcpack") + "\"},"
                + "{\"length\":3000,\"originUrl\":\"" + server.url("/files/castle.mcworld") + "\"},"
                + "{\"title\":\"Extra\",\"length\":2048,\"originUrl\":\"" + server.url("/files/missing.mcpack") + "\"}]";
        // Set before setupActivity, because DetailActivity reads this static field while it is
        // created.
        MainActivity.selectedAddon = new Gson().fromJson(addon("Castle", downloads), Addon.class);
        // Only the world file is served; the other two download URLs answer 404.
        files.put("/files/castle.mcworld", world);
        detail = Robolectric.setupActivity(DetailActivity.class);
    }

    private View row(int position) {
        // Works only for rows the RecyclerView has laid out, and all three rows used here are laid
        // out.
        return ((RecyclerView) detail.findViewById(R.id.rv_dowload_detail)).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Taps a row, checks the confirmation dialog's text, accepts it and runs the work posted to
     * the main thread.
     */
    private void download(int position) {
        row(position).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to download it?", ((TextView) ask.findViewById(android.R.id.message)).getText());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheSelectedAddon() {
        assertEquals("Castle", text(R.id.nam_detail));
        assertEquals("Castle", text(R.id.tv_name_detail));
        assertEquals("About Castle", text(R.id.tv_text));
        assertEquals("1200", text(R.id.tv_download));
        // The rating 4.26 is shown with one decimal, as 4.3, while the count 1200 is shown as it
        // is.
        assertEquals("4.3", text(R.id.tv_likee));
        assertEquals("#Tested Version: 1.20", text(R.id.tv_version_item3));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_img_detail)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rv_dowload_detail)).getAdapter().getItemCount());
        // Rows 1 and 2 get different background drawables according to their position.
        assertEquals(R.drawable.download2_color, shadowOf(row(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.download3_color, shadowOf(row(2).getBackground()).getCreatedFromResId());

        ((RecyclerView) detail.findViewById(R.id.rv_img_detail)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the image opens another DetailActivity.
        assertEquals(DetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePageAndCloseIconCloses() {
        detail.findViewById(R.id.rateing).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the rate dialog opens a view intent whose data is the urls_app string.
        assertEquals(detail.getString(R.string.urls_app), shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.cannel).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void downloadRowTextsAndProgressSizes() {
        // An untitled row takes its label from the file extension (mcpack gives McPack, mcworld
        // gives McWorld), while a titled row uses its title. The size is truncated to whole units:
        // 1258291 B gives 1MB, and both 3000 B and 2048 B give 2KB.
        assertEquals("McPack(1MB)", ((TextView) row(0).findViewById(R.id.tv_dowload_detail)).getText());
        assertEquals("McWorld(2KB)", ((TextView) row(1).findViewById(R.id.tv_dowload_detail)).getText());
        assertEquals("Extra(2KB)", ((TextView) row(2).findViewById(R.id.tv_dowload_detail)).getText());
        // humanReadableByteCountBin divides by 1024 and shows one decimal: 512 stays in bytes,
        // 1536/1024 gives 1.5 KB, and 1258291/1048576 gives about 1.2 MB.
        assertEquals("512 B", DetailActivity.humanReadableByteCountBin(512));
        assertEquals("1.5 KB", DetailActivity.humanReadableByteCountBin(1536));
        assertEquals("1.2 MB", DetailActivity.humanReadableByteCountBin(1258291));
    }

    @Test
    public void downloadLandsInDownloadFolderAndInstallOpensIt() throws Exception {
        // With storage permission already granted, the tap starts the download without asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears intents left over from setup, so the install intent is the next one read.
        shadowOf(detail).clearNextStartedActivities();
        download(1);
        waitFor(() -> "Download successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 is the progress dialog, because the confirmation dialog was shown first; the
        // progress dialog ends at 100 and is dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        // The file name is the last path segment of the download URL, and the file is saved under
        // the external Download folder.
        File file = new File(Environment.getExternalStorageDirectory(), "Download/castle.mcworld");
        assertArrayEquals(world, Files.readAllBytes(file.toPath()));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polled rather than idled once, because the intent is started only after later posted
        // work.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file is opened through a content URI under the app's provider authority, with read
        // permission granted, not through a file path.
        assertEquals("content://com.mods.addonstbndollar.provider/download/castle.mcworld", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedDownloadSaysDownloadError() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download(2);
        // Extra's URL answers 404, and the screen reports this with the error toast.
        waitFor(() -> "Download error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedPermissionSaysCanNotDownload() {
        // No permission has been granted here, so the tap requests it with DetailActivity.code.
        row(0).performClick();
        assertEquals(DetailActivity.code, shadowOf(detail).getLastRequestedPermission().requestCode);
        // The denial is delivered by hand, since Robolectric does not answer permission requests
        // on its own.
        detail.onRequestPermissionsResult(DetailActivity.code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Can not download", ShadowToast.getTextOfLatestToast());
    }
}
