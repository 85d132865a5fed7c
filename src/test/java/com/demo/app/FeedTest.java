package com.demo.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.moments.LinkSpan;
import app.moments.MomentsAdapter;

import com.demo.HttpUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedTest extends BackendTest {
    private Activity activity;
    private JSONObject user;
    private PYQFragment fragment;
    private RecyclerView list;
    private String[] images = new String[2];

    private void post(String content, String urls) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", user.optLong("id"));
        map.put("content", content);
        map.put("urls", urls);
        HttpUtils.post(HOST + "/pyq/add", map, null);
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = signIn(activity, "小红");
        for (int i = 0; i < 2; i++) {
            String answer = HttpUtils.upload(HOST + "/upload", new ByteArrayInputStream(new byte[]{1}), i + ".png");
            images[i] = new JSONObject(answer).getString("data");
        }
        post("第一条", "");
        post("看 http://example.com/a 吧", images[0] + "," + images[1]);
        fragment = new PYQFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.adapter.items.length() == 2);
        list = activity.findViewById(R.id.list);
    }

    private MomentsAdapter.MomentsViewHolder row() {
        return (MomentsAdapter.MomentsViewHolder) holder(list, 1);
    }

    @Test
    public void feedShowsMoments() {
        MomentsAdapter.MomentsViewHolder row = row();
        assertEquals("小红", row.nameView.getText().toString());
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), row.timeView.getText().toString());
        Spanned text = (Spanned) row.contentView.getText();
        text.getSpans(0, text.length(), LinkSpan.class)[0].onClick(row.contentView);
        confirm(DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/a", view.getDataString());

        row.imageList.getChildAt(1).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), show.getComponent().getClassName());
        assertArrayEquals(new String[]{HOST + images[0], HOST + images[1]}, show.getStringArrayExtra("imgList"));
        assertEquals(1, show.getIntExtra("position", 0));

        activity.findViewById(R.id.push).performClick();
        assertEquals(PushPyqActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerPicksBackground() throws Exception {
        ((MomentsAdapter.HeaderViewHolder) holder(list, 0)).backgroundView.performClick();
        pick(activity, "bg.png");
        waitFor(() -> UserUtils.getUser(activity).getBg().startsWith("/files/"));
        assertEquals("bg.png", new String(backend.files.get(UserUtils.getUser(activity).getBg()), StandardCharsets.UTF_8));
    }

    @Test
    public void likeNeedsSignIn() {
        UserUtils.outLogin(activity);
        row().zanIcon.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, moments().optJSONObject(0).optJSONArray("zan").length());
    }

    @Test
    public void likeCommentAndReport() throws Exception {
        row().zanIcon.performClick();
        waitFor(() -> moments().optJSONObject(0).optJSONArray("zan").length() == 1);
        waitFor(() -> row().zanView.getText().toString().contains("小红"));
        row().zanIcon.performClick();
        waitFor(() -> moments().optJSONObject(0).optJSONArray("zan").length() == 0);

        row().commentIcon.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        row().commentIcon.performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("不错");
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> row().commentView.getText().toString().equals("小红：不错"));

        row().jubaoButton.performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> fragment.adapter.items.length() == 1);
        assertEquals("第一条", moments().getJSONObject(0).getString("content"));
        assertEquals(1, moments().length());
    }
}
