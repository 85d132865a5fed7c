package com.demo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import backend.Backend;

import com.demo.HttpUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the backend stand-in on the port of R.string.host, with an apps file of the test's own.
 */
public final class TestBackend {
    public static final String HOST = "http://localhost:18080";

    public static Path apps;

    public static Backend start() throws Exception {
        apps = Files.createTempFile("apps", ".properties");
        Files.copy(Paths.get("stubs/apps.properties"), apps, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        ApiUtils.data = null;
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host)).getPort();
        return Backend.start(port, apps, Paths.get("stubs/www"));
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
        map.put("phoneNumber", "139" + System.nanoTime());
        map.put("password", "pw");
        map.put("nickname", nickname);
        map.put("avatar", "/avatar.png");
        JSONObject user = new JSONObject(HttpUtils.post(HOST + "/user/register", map, null)).getJSONObject("data");
        UserUtils.login(activity, user);
        return user;
    }

    public static org.json.JSONArray moments() throws Exception {
        return new JSONObject(HttpUtils.get(HOST + "/pyq/list", null)).getJSONArray("data");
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
