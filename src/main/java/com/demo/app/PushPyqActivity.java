/*
 * Composes a new moment. Each picked image uri is added to PushImageAdapter's list, shown in a
 * three-column grid. publish checks the input, uploads the images one by one on a background
 * thread, then posts the text, the user id and the comma-joined upload paths to /pyq/add. The
 * activity finishes only after that post succeeds, and any failed upload stops the whole publish
 * with a toast.
 */
package com.demo.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.moments.PushImageAdapter;

import com.demo.MyApiUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts a moment: a text and up to nine images, uploaded before the moment is sent.
 */
public class PushPyqActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    public PushImageAdapter adapter;
    private EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_push_pyq);
        contentView = findViewById(R.id.content);
        adapter = new PushImageAdapter(this);
        // The adapter's list must exist before any pick, since onActivityResult adds to it
        // directly.
        adapter.images = new ArrayList<>();
        RecyclerView images = findViewById(R.id.images);
        images.setLayoutManager(new GridLayoutManager(this, 3));
        images.setAdapter(adapter);
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /**
     * Opens the image picker. The chosen uri comes back in onActivityResult under PICK_IMAGE.
     */
    public void launchImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The uri string is stored as it is and is uploaded only when the moment is published.
            adapter.images.add(new ImageData(data.getData().toString()));
            adapter.notifyDataSetChanged();
        }
    }

    private void publish() {
        final String content = contentView.getText().toString().trim();
        // A copy, so images picked while the upload thread runs don't change the list that thread
        // iterates.
        final ArrayList<ImageData> images = new ArrayList<>(adapter.images);
        // Text alone or an image alone is enough. Only when both are empty is the publish
        // rejected.
        if (TextUtils.isEmpty(content) && images.isEmpty()) {
            Toast.makeText(this, "请输入内容或添加图片", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> urls = new ArrayList<>();
                for (ImageData image : images) {
                    // Uploads go one at a time in pick order, so the joined paths keep that order.
                    // The first failure ends the thread, and nothing is posted.
                    String path = MyApiUtils.upload(PushPyqActivity.this, image.path);
                    if (path == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PushPyqActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    urls.add(path);
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", UserUtils.getUser(PushPyqActivity.this).getId());
                map.put("content", content);
                // Paths are joined with commas, so ["a.jpg","b.jpg"] gives "a.jpg,b.jpg", and no
                // images give an empty string.
                map.put("urls", TextUtils.join(",", urls));
                MyApiUtils.post(PushPyqActivity.this, "/pyq/add", map, new OnCallback<JSONObject>() {
                    @Override
                    public void onError(String e) {
                        Toast.makeText(PushPyqActivity.this, e, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Closing returns to the feed, whose onResume reloads the list with the
                        // new moment.
                        finish();
                    }
                });
            }
        }).start();
    }
}
