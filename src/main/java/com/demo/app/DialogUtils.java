package com.demo.app;

import util.LoadingDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.demo.MyApiUtils;

import org.json.JSONObject;

public class DialogUtils {
    private static OnDialogListener listener;

    public static void outLogin(final Context context, final Runnable runnable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("退出登录？");
        alertDialog.setMessage("确定退出登录吗？");
        alertDialog.setNegativeButton("取消", null);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UserUtils.outLogin(context);
                runnable.run();
            }
        });
        alertDialog.show();
    }

    public static void logOut(final Activity context, final Runnable runnable) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("注销账号？");
        alertDialog.setMessage("确定注销账号吗？注销后账号数据将永久删除。");
        alertDialog.setNegativeButton("取消", null);
        alertDialog.setPositiveButton("注销", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final LoadingDialog loadingDialog = new LoadingDialog(context, "注销中...");
                loadingDialog.show();
                MyApiUtils.logOut(context, new OnCallback<JSONObject>() {
                    @Override
                    public void onError(String e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        loadingDialog.dismiss();
                        Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
                        runnable.run();
                    }
                });
            }
        });
        alertDialog.show();
    }

    public static boolean showDialog(Activity activity, final OnDialogListener listener) {
        DialogUtils.listener = listener;
        return false;
    }

    public static boolean showDialog2(Activity activity, DialogView view, final OnDialogListener listener) {
        DialogUtils.listener = listener;
        if (ConfigUtils.getBoolean(activity, "isFirst")) {
            listener.onOk();
            return false;
        }
        if (activity.isFinishing()) {
            return true;
        }
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.sdk_dialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setContentView(view.getLayoutId());
        view.dialog = dialog;
        view.activity = activity;
        view.onDialogListener = listener;
        view.onCreate();
        return true;
    }

    public static void toAgreement(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url",listener.getAgreementUrl());
        intent.putExtra("title","用户协议");
        context.startActivity(intent);
    }

    public static void toPrivacy(Context context) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url",listener.getPrivacyUrl());
        intent.putExtra("title","隐私政策");
        context.startActivity(intent);
    }
}
