/*
 * Full-screen image viewer: picks one path from the intent extras, loads it with Glide into an
 * ImageView that is the whole content, and finishes on tap.
 */
package com.demo.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the image at "position" of "imgList", or "path"; a tap closes it.
 */
public class ShowImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        String[] imgList = getIntent().getStringArrayExtra("imgList");
        // "imgList" takes precedence over "path". Without a "position" extra, the first image in
        // the list is shown.
        String path = imgList != null ? imgList[getIntent().getIntExtra("position", 0)] : getIntent().getStringExtra("path");
        Glide.with(this).load(path).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
