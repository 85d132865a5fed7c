package com.demo.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends BackendTest {
    private Activity activity;
    private final AtomicInteger runs = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fetchConfig(activity);
    }

    private Result login(String password) throws Exception {
        Result result = new Result();
        ApiUtils.login(activity, "13800000000", password, result);
        waitFor(result::done);
        return result;
    }

    @Test
    public void registerLoginAndUpdatePassword() throws Exception {
        Result registered = new Result();
        ApiUtils.register(activity, "13800000000", "old", "小明", registered);
        waitFor(registered::done);
        assertEquals(200, registered.success.getInt("code"));
        login("old");
        assertEquals("小明", UserUtils.getUser(activity).getNickname());

        ApiUtils.updatePassword(activity, "new", runs::incrementAndGet);
        waitFor(() -> runs.get() == 1);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("手机号或密码错误", login("old").error);
        assertEquals(200, login("new").success.getInt("code"));
    }

    @Test
    public void logOutDeletesTheAccount() throws Exception {
        signIn(activity, "小明");
        DialogUtils.logOut(activity, runs::incrementAndGet);
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> runs.get() == 1);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserUtils.getUser(activity).getId());
        assertEquals("手机号或密码错误", login("pw").error);
    }

    @Test
    public void failedRequestsAnswerAnError() throws Exception {
        signIn(activity, "小明");
        backend.stop();
        Result registered = new Result(), loggedOut = new Result();
        ApiUtils.register(activity, "13800000000", "pw", "小明", registered);
        ApiUtils.logOut(activity, loggedOut);
        ApiUtils.updatePassword(activity, "new", runs::incrementAndGet);
        waitFor(() -> registered.done() && loggedOut.done() && runs.get() == 1);
        assertEquals("网络错误", registered.error);
        assertEquals("网络错误", loggedOut.error);
        assertEquals("网络错误", login("pw").error);
    }

    @Test
    public void outLoginAfterConfirm() throws Exception {
        long id = signIn(activity, "小明").getLong("id");
        DialogUtils.outLogin(activity, runs::incrementAndGet);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(id, UserUtils.getUser(activity).getId());
        DialogUtils.outLogin(activity, runs::incrementAndGet);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, UserUtils.getUser(activity).getId());
        assertEquals(1, runs.get());
    }

    @Test
    public void reportsAndDeviceIds() throws Exception {
        ApiUtils.vivo(activity, "oaid-1", "src-1", "adv-1");
        waitFor(() -> !backend.reports.isEmpty());
        Map<String, String> report = backend.reports.get(0);
        assertEquals("/test/vivo", report.get("path"));
        assertEquals("1", report.get("appId"));
        assertEquals("oaid-1", report.get("oaid"));
        assertEquals("com.demo.app", report.get("pkgName"));
        assertEquals(ApiUtils.getImei(activity), ApiUtils.getImei(activity));
    }
}
