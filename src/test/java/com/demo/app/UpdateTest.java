package com.demo.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.moments.DownloadDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends BackendTest {

    private UpdateActivity openUpdate() throws Exception {
        setApp("status2", "1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fetchConfig(activity);
        assertFalse(ApiUtils.isToNext(activity));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
    }

    private DownloadDialog download(UpdateActivity update) throws Exception {
        update.findViewById(R.id.download).performClick();
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> !dialog.isShowing());
        assertEquals(100, dialog.progress);
        return dialog;
    }

    @Test
    public void forcedUpdateDownloadsUrl2() throws Exception {
        byte[] apk = new byte[300_000];
        new Random(1).nextBytes(apk);
        backend.files.put("/files/app.apk", apk);
        UpdateActivity update = openUpdate();
        download(update);
        assertArrayEquals(apk, Files.readAllBytes(new File(update.getFilesDir(), "app.apk").toPath()));
    }

    @Test
    public void missingFileStillEndsTheDialog() throws Exception {
        setApp("url2", HOST + "/files/none.apk");
        download(openUpdate());
    }

    @Test
    public void noUpdateGoesOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fetchConfig(activity);
        assertTrue(ApiUtils.isToNext(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
