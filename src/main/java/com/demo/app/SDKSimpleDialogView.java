/*
 * Binds the simple consent layout. The two link views open the agreement and privacy pages through
 * DialogUtils. Agree records the "isFirst" flag and hands over to the listener, and disagree
 * closes the host activity.
 */
package com.demo.app;

import android.view.View;

public class SDKSimpleDialogView extends DialogView {

    @Override
    public int getLayoutId() {
        return R.layout.sdk_dialog_simple;
    }

    @Override
    public void onCreate() {
        dialog.findViewById(R.id.agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.toAgreement(activity);
            }
        });
        dialog.findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.toPrivacy(activity);
            }
        });
        dialog.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is committed before onOk runs, so it is stored however the listener's
                // work turns out.
                ConfigUtils.setBoolean(activity, "isFirst", true);
                dialog.dismiss();
                onDialogListener.onOk();
            }
        });
        dialog.findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining ends the activity as well as the dialog.
                activity.finish();
            }
        });
    }
}
