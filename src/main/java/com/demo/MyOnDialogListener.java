/*
 * Links the consent dialog to the backend. Agreeing calls MyApiUtils.get with the stored id and
 * callback, and the two link getters put the host string into the agreement and privacy url
 * formats.
 */
package com.demo;

import android.app.Activity;

import com.demo.app.OnCallback;
import com.demo.app.OnDialogListener;
import com.demo.app.R;

import org.json.JSONObject;

/**
 * The consent dialog's listener: once the user agrees, fetches the app config from the backend.
 */
public class MyOnDialogListener implements OnDialogListener {
    public Activity context;
    private final Long pId;
    private final OnCallback<JSONObject> callback;

    public MyOnDialogListener(Activity context, Long pId, OnCallback<JSONObject> callback) {
        this.context = context;
        this.pId = pId;
        this.callback = callback;
    }

    @Override
    public void onOk() {
        MyApiUtils.get(context, pId, callback);
    }

    @Override
    public String getAgreementUrl() {
        // The host resource is formatted into the agreement resource, so both urls follow the host
        // the build sets.
        return context.getString(R.string.host_agreement, context.getString(R.string.host));
    }

    @Override
    public String getPrivacyUrl() {
        return context.getString(R.string.host_privacy, context.getString(R.string.host));
    }
}
