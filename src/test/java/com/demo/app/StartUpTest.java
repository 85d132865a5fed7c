package com.demo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.MyOnDialogListener;

import example.ExampleActivity;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartUpTest extends BackendTest {
    /** The example host's start; prints what the screen then shows. */
    @Test
    public void firstStart() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.agreement).performClick();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", page.getTitle());
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(HOST + "/agreement.html", shadowOf(webView).getLastLoadedUrl());

        dialog.findViewById(R.id.agree).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof PYQFragment);
        assertEquals(1, ApiUtils.getData().getId());
        assertEquals(HOST + "/files/app.apk", ApiUtils.getData().getUrl2());
        print(activity.findViewById(android.R.id.content));

        Robolectric.buildActivity(ExampleActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("screen: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void splashOpensUrl() throws Exception {
        setApp("status", "1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fetchConfig(activity);
        assertTrue(activity.findViewById(android.R.id.content) instanceof ViewGroup);
        View splash = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(splash instanceof ImageView);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(HOST + "/agreement.html", web.getStringExtra("url"));
    }

    @Test
    public void unknownPackageAndDisagree() throws Exception {
        Files.writeString(apps, "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        ApiUtils.getJsonInfo(new MyOnDialogListener(activity, 7L, result));
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        waitFor(result::done);
        assertEquals("应用不存在", result.error);
        assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
        assertNull(ApiUtils.data);

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigUtils.setBoolean(second, "isFirst", false);
        ApiUtils.getJsonInfo(new SDKSimpleDialogView(), new MyOnDialogListener(second, null, result));
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        assertTrue(second.isFinishing());
    }
}
