package com.demo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.demo.HttpUtils;
import com.demo.MyApiUtils;
import com.demo.MyOnDialogListener;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class ApiUtils {
    public static ApiResult data;

    public static ApiResult getData(){
        if(data==null){
            data = new ApiResult();
        }
        return data;
    }

    public static void vivo(final Context context, final String oaid,final String srcId,final String advertiser_id){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = context.getResources().getString(R.string.host) + "/test/vivo";
                HashMap<String, Object> map = new HashMap<>();
                map.put("appId",data.getId());
                map.put("oaid", oaid);
                map.put("advertiser_id", advertiser_id);
                map.put("pkgName", context.getPackageName());
                map.put("srcId", srcId);

                Log.d(TAG, "run: "+map);
                Log.d(TAG, "vivo: " + HttpUtils.get(url, map));
            }
        }).start();
    }
    public static void oppo(final Context context, final String oaid,final String salt,final String base64Key){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = context.getResources().getString(R.string.host) + "/test/oppo";
                HashMap<String, Object> map = new HashMap<>();
                map.put("ouId", oaid);
                map.put("pkg", context.getPackageName());
                map.put("salt", salt);
                map.put("base64Key", base64Key);

                // only the parameter names are logged, the values hold keys
                Log.d(TAG, "run: "+map.keySet());
                Log.d(TAG, "oppo: " + HttpUtils.get(url, map));
            }
        }).start();
    }
    public static void xiaomi(final Context context, final String oaid,final String appId,final String customerId,final String encryptKey,final String singKey){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = context.getResources().getString(R.string.host) + "/test/xiaomi";
                HashMap<String, Object> map = new HashMap<>();
                map.put("appId", appId);
                map.put("customerId", customerId);
                map.put("encryptKey", encryptKey);
                map.put("singKey", singKey);
                map.put("oaid", oaid);

                // only the parameter names are logged, the values hold keys
                Log.d(TAG, "run: "+map.keySet());
                Log.d(TAG, "xiaomi: " + HttpUtils.get(url, map));
            }
        }).start();
    }
    private static final String TAG = "ApiUtils";

    public static String getImei(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String imei = preferences.getString("imei", "");
        if (TextUtils.isEmpty(imei)) {
            imei = System.currentTimeMillis() + ApiUtils.getString(4);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("imei", imei);
            edit.commit();
        }
        return imei;
    }

    public static boolean isToNext(Activity activity) {
        if (data == null) {
            return true;
        }
        Log.d(TAG, "isToNext: " + data.getStatus2());
        if (data.getStatus2() == 1) {
            activity.startActivity(new Intent(activity, UpdateActivity.class));
            activity.finish();
            return false;
        } else {
            return true;
        }
    }

    public static String getString(int count) {
        StringBuffer sb = new StringBuffer();
        String str = "012345679";
        Random r = new Random();
        for (int i = 0; i < count; i++) {
            int num = r.nextInt(str.length());
            sb.append(str.charAt(num));
        }
        return sb.toString();
    }

    public static String getOaid(Context context) {
        String device_id = "";
        try {
            device_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device_id;
    }

    public static void getJsonInfo(MyOnDialogListener listener) {
        DialogUtils.showDialog2(listener.context, new SDKSimpleDialogView(), listener);
    }

    public static void getJsonInfo(DialogView dialogView, MyOnDialogListener listener) {
        DialogUtils.showDialog2(listener.context, dialogView, listener);
    }

    public static void getJsonInfo(Activity activity, Long pId, OnCallback<JSONObject> callback) {
        DialogUtils.showDialog2(activity, new SDKSimpleDialogView(), new MyOnDialogListener(activity, pId, callback));
    }

    public static void register(Activity activity, String phoneNumber, String password, String nickname, OnCallback<JSONObject> callback) {
        MyApiUtils.register(activity, phoneNumber, password, nickname, "",callback);
    }

    public static void updatePassword(Activity activity, String password, Runnable onFinish) {
        MyApiUtils.update(activity, "password", password, new OnCallback<JSONObject>() {
            @Override
            public void onError(String s) {
                onFinish.run();
                Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                onFinish.run();
                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void logOut(Activity activity, OnCallback<JSONObject> callback) {
        MyApiUtils.logOut(activity, callback);
    }

    public static void login(Activity activity, String phoneNumber, String password, OnCallback<JSONObject> callback) {
        MyApiUtils.login(activity, phoneNumber, password, callback);
    }
}
