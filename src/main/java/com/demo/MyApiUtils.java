package com.demo;

import util.CryptoUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.demo.app.ApiResult;
import com.demo.app.ApiUtils;
import com.demo.app.OnCallback;
import com.demo.app.R;
import com.demo.app.UserUtils;
import com.demo.app.WebActivity;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class MyApiUtils {
    public static void get(Activity activity,Long pId, OnCallback<JSONObject> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = activity.getResources().getString(R.string.host);
                String pkg = CryptoUtils.sign(activity.getPackageName());
                String url = activity.getResources().getString(R.string.host_get_pkg_info, host);
                HashMap<String, Object> map = new HashMap<>();
                if(pId!=null){
                    map.put("pId",pId);
                }
                HashMap<String, String> header = new HashMap<>();
                header.put("pkg", pkg);
                String response = HttpUtils.post(url, map,header);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") != 200) {
                                callback.onError(jsonObject.optString("message"));
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                String data = jsonObject.optString("data");
                                JSONObject config = new JSONObject(CryptoUtils.decrypt(data));
                                ApiResult apiResult = new ApiResult();
                                apiResult.setStatus(config.optInt("status"));
                                apiResult.setStatus2(config.optInt("status2"));
                                apiResult.setUrl(config.optString("url"));
                                apiResult.setUrl2(config.optString("url2"));
                                apiResult.setId(config.optLong("id"));
                                ApiUtils.data=apiResult;
                                if(apiResult.getStatus()==1){
                                    ImageView splashView = new ImageView(activity);
                                    splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    splashView.setImageResource(R.drawable.k_splash);
                                    activity.setContentView(splashView);
                                    //添加事件监听
                                    splashView.setOnClickListener(new ResultClickListener(apiResult) );
                                    splashView.performClick();
                                }else{
                                    callback.onSuccess(jsonObject);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(null);
                        }
                    }
                });
            }
        }).start();
    }

    public static void login(Activity activity, String phoneNumber, String password, OnCallback<JSONObject> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = activity.getResources().getString(R.string.host);
                String url = activity.getResources().getString(R.string.host_login, host);
                HashMap<String, Object> map = new HashMap<>();
                map.put("phoneNumber", phoneNumber);
                map.put("password", password);
                map.put("appId", ApiUtils.data.getId());
                String response = HttpUtils.post(url, map, null);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (jsonObject.optInt("code") != 200) {
                                callback.onError(jsonObject.optString("message"));
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                UserUtils.login(activity, jsonObject.optJSONObject("data"));
                                callback.onSuccess(jsonObject);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("网络错误");
                            Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    public static void logOut(Activity activity, OnCallback<JSONObject> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long id = UserUtils.getUser(activity).getId();
                String host = activity.getResources().getString(R.string.host);
                String url = activity.getResources().getString(R.string.host_logOut, host);
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", id);
                String response = HttpUtils.post(url, map, null);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (jsonObject.optInt("code") != 200) {
                                callback.onError(jsonObject.optString("message"));
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                UserUtils.outLogin(activity);
                                callback.onSuccess(jsonObject);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("网络错误");
                            Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    public static void register(Activity activity, String phoneNumber, String password, String nickname, String avatar, OnCallback<JSONObject> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = activity.getResources().getString(R.string.host);
                String url = activity.getResources().getString(R.string.host_register, host);
                HashMap<String, Object> map = new HashMap<>();
                map.put("phoneNumber", phoneNumber);
                map.put("password", password);
                map.put("nickname", nickname);
                map.put("avatar", avatar);
                map.put("appId", ApiUtils.data.getId());
                String response = HttpUtils.post(url, map, null);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (jsonObject.optInt("code") != 200) {
                                callback.onError(jsonObject.optString("message"));
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                callback.onSuccess(jsonObject);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("网络错误");
                            Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    public static void update(Activity activity, String key, String value, OnCallback<JSONObject> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long id = UserUtils.getUser(activity).getId();
                String host = activity.getResources().getString(R.string.host);
                String url = activity.getResources().getString(R.string.host_update, host);
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", id);
                map.put(key, value);
                String response = HttpUtils.post(url, map, null);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (jsonObject.optInt("code") != 200) {
                                callback.onError(jsonObject.optString("message"));
                            } else {
                                callback.onSuccess(jsonObject);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError("网络错误");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Posts map to path under the host; the answer reaches the callback on the main thread, a
     * refusal with the backend's message.
     */
    public static void post(Activity activity, String path, HashMap<String, Object> map, OnCallback<JSONObject> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = activity.getResources().getString(R.string.host) + path;
                String response = HttpUtils.post(url, map, null);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("code") != 200) {
                                callback.onError(jsonObject.optString("message"));
                            } else {
                                callback.onSuccess(jsonObject);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError("网络错误");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Uploads the image at uri and answers its path under the host, or null. It blocks: call it
     * off the main thread.
     */
    public static String upload(Context context, String uri) {
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            String url = context.getResources().getString(R.string.host) + "/upload";
            JSONObject jsonObject = new JSONObject(HttpUtils.upload(url, in, Uri.parse(uri).getLastPathSegment()));
            return jsonObject.optInt("code") == 200 ? jsonObject.optString("data") : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void toUrl(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
