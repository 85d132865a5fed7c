package com.demo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.demo.HttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test runs against a new backend stand-in on the port of R.string.host, with an apps file
 * of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    public static final String HOST = "http://localhost:18080";

    public static Path apps;
    public Backend backend;

    @Before
    public void startBackend() throws Exception {
        apps = Files.createTempFile("apps", ".properties");
        Files.copy(Paths.get("stubs/apps.properties"), apps, StandardCopyOption.REPLACE_EXISTING);
        ApiUtils.data = null;
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host)).getPort();
        backend = Backend.start(port, apps, Paths.get("stubs/www"));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Sets one key of the app com.demo.app, e.g. status2. */
    public static void setApp(String key, String value) throws Exception {
        Files.writeString(apps, "\ncom.demo.app." + key + "=" + value + "\n", StandardOpenOption.APPEND);
    }

    /** Runs the main looper until the background work has answered. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Agreed before: fetches the app config the way a later start does. */
    public static void fetchConfig(Activity activity) throws InterruptedException {
        ConfigUtils.setBoolean(activity, "isFirst", true);
        Result result = new Result();
        ApiUtils.getJsonInfo(activity, null, result);
        waitFor(() -> ApiUtils.data != null || result.error != null);
    }

    /** Registers a user at the backend and signs them in on the device. */
    public static JSONObject signIn(Activity activity, String nickname) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("phoneNumber", "13800000000");
        map.put("password", "pw");
        map.put("nickname", nickname);
        map.put("avatar", "/avatar.png");
        JSONObject user = new JSONObject(HttpUtils.post(HOST + "/user/register", map, null)).getJSONObject("data");
        UserUtils.login(activity, user);
        return user;
    }

    public static JSONArray moments() {
        try {
            return new JSONObject(HttpUtils.get(HOST + "/pyq/list", null)).getJSONArray("data");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Answers a picked image, after the tap that started the pick. */
    public static void pick(Activity activity, String name) throws Exception {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = new File(activity.getCacheDir(), name);
        Files.writeString(image.toPath(), name);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** Taps a button of the latest alert dialog. */
    public static void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out the list, then answers the holder at position. */
    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Records what a callback got. */
    public static class Result implements OnCallback<JSONObject> {
        public JSONObject success;
        public String error;

        @Override
        public void onError(String e) {
            error = e;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            success = jsonObject;
        }

        public boolean done() {
            return success != null || error != null;
        }
    }
}
