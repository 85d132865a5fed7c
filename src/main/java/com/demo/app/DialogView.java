package com.demo.app;

import android.app.Activity;
import android.app.Dialog;

/**
 * The consent dialog's content. DialogUtils.showDialog2 sets the fields, sets the layout and then
 * calls onCreate, which binds the layout's views through dialog.
 */
public abstract class DialogView {
    public Dialog dialog;
    public Activity activity;
    public OnDialogListener onDialogListener;

    public abstract int getLayoutId();

    public abstract void onCreate();
}
