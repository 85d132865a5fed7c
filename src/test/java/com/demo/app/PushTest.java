package com.demo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.moments.PushImageAdapter;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PushTest extends BackendTest {
    private PushPyqActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(PushPyqActivity.class).setup().get();
        signIn(activity, "小红");
        grid = activity.findViewById(R.id.images);
    }

    private void addImage(String name) throws Exception {
        holder(grid, activity.adapter.images.size()).itemView.performClick();
        pick(activity, name);
    }

    @Test
    public void publishTextAndImage() throws Exception {
        addImage("a.png");
        addImage("b.png");
        ((PushImageAdapter.ImageViewHolder) holder(grid, 0)).deleteButton.performClick();
        ((EditText) activity.findViewById(R.id.content)).setText("今天天气不错");
        activity.findViewById(R.id.publish).performClick();
        waitFor(activity::isFinishing);

        JSONObject moment = moments().getJSONObject(0);
        assertEquals("今天天气不错", moment.getString("content"));
        assertEquals("b.png", new String(backend.files.get(moment.getString("urls")), StandardCharsets.UTF_8));
    }

    @Test
    public void publishNothingSendsNothing() {
        activity.findViewById(R.id.publish).performClick();
        assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(0, moments().length());
    }

    @Test
    public void nineImagesLeaveNoAddCell() {
        for (int i = 0; i < 9; i++) {
            activity.adapter.images.add(new ImageData("file:///" + i + ".png"));
        }
        activity.adapter.notifyDataSetChanged();
        assertEquals(9, activity.adapter.getItemCount());
        assertEquals(1, activity.adapter.getItemViewType(8));
    }
}
