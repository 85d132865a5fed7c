/*
 * Inflates the update layout and wires its download button, which is the only view bound here.
 */
package com.demo.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.moments.DownloadDialog;

/**
 * Opened by ApiUtils.isToNext when the config asks for an update: downloads url2.
 */
public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_update);
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and reads the config's url2 at click time, not when
                // the screen opens.
                new DownloadDialog(UpdateActivity.this, ApiUtils.getData().getUrl2()).show();
            }
        });
    }
}
