/*
 * Shows the moments feed from the backend in a RecyclerView through MomentsAdapter, and offers
 * actions on its items: liking, commenting, reporting and picking a new header background. load
 * fetches /pyq/list on a background thread and replaces the adapter's items on the UI thread. It
 * runs on every resume, so coming back from PushPyqActivity refreshes the list. When an action
 * succeeds, the affected JSONObject is changed in place or removed from the adapter, and the
 * adapter is notified without a new request.
 */
package com.demo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.moments.MomentsAdapter;

import com.demo.HttpUtils;
import com.demo.MyApiUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The moments feed: the header with the user's background and avatar, then the backend's
 * moments, which load again each time the feed resumes.
 */
public class PYQFragment extends Fragment {
    private static final int PICK_IMAGE = 1;

    public MomentsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sdk_fragment_pyq, container, false);
        adapter = new MomentsAdapter(this);
        adapter.placeholder = getResources().getDrawable(R.drawable.sdk_placeholder, null);
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        view.findViewById(R.id.push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new moment reaches the feed through the reload in onResume, not through an
                // activity result.
                startActivity(new Intent(getActivity(), PushPyqActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list in step with moments posted meanwhile, at the
        // cost of one request each time.
        load();
    }

    private void load() {
        // Captured on the UI thread before the worker starts, so the worker posts its result back
        // through this reference and doesn't call getActivity itself.
        final Activity activity = getActivity();
        final String url = getResources().getString(R.string.host) + "/pyq/list";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // HttpUtils.get answers null on any failure. A null response, or one without a
                // "data" array, throws inside the try below, which shows the failure toast.
                final String response = HttpUtils.get(url, null);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The whole array replaces the items. A failed load leaves the
                            // previous items in place.
                            adapter.items = new JSONObject(response).getJSONArray("data");
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Common body for item actions: the moment's id (0 if absent, via optInt) and the signed-in
     * user's id, which is 0 when nobody is signed in.
     */
    private HashMap<String, Object> params(JSONObject item) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", item.optInt("id"));
        map.put("userId", UserUtils.getUser(getActivity()).getId());
        return map;
    }

    /**
     * Sends the like (add) or unlike of the signed-in user; false when nobody is signed in.
     */
    public boolean like(final JSONObject item, boolean add) {
        // UserUtils marks "no signed-in user" with id 0.
        if (UserUtils.getUser(getActivity()).getId() <= 0) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            return false;
        }
        HashMap<String, Object> map = params(item);
        map.put("add", add);
        MyApiUtils.post(getActivity(), "/pyq/zan", map, new OnCallback<JSONObject>() {
            @Override
            public void onError(String e) {
                Toast.makeText(getActivity(), e, Toast.LENGTH_SHORT).show();
                // After a failure the feed reloads, so the list shows the backend's state again.
                load();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // The backend's "data" array replaces the item's "zan" array in place, and the
                    // adapter is notified without a reload.
                    item.put("zan", jsonObject.getJSONArray("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        });
        return true;
    }

    public void showCommentDialog(final JSONObject item) {
        final EditText input = new EditText(getActivity());
        new AlertDialog.Builder(getActivity())
                .setTitle("评论")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed, so input of only whitespace counts as empty and is
                        // rejected before any request.
                        String content = input.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        HashMap<String, Object> map = params(item);
                        map.put("content", content);
                        MyApiUtils.post(getActivity(), "/pyq/pinglun", map, new OnCallback<JSONObject>() {
                            @Override
                            public void onError(String e) {
                                Toast.makeText(getActivity(), e, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                try {
                                    // An item with no comments yet first gets an empty "pinglun"
                                    // array. The returned "data" string is then appended, so []
                                    // becomes ["text"].
                                    if (item.isNull("pinglun")) {
                                        item.put("pinglun", new JSONArray());
                                    }
                                    item.getJSONArray("pinglun").put(jsonObject.getString("data"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                })
                .show();
    }

    public void toJubao(final JSONObject item) {
        new AlertDialog.Builder(getActivity())
                .setTitle("举报")
                .setMessage("确定举报这条内容吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("举报", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After confirmation the report goes straight to the backend, with the
                        // same id pair that params builds for likes and comments.
                        MyApiUtils.post(getActivity(), "/pyq/jubao", params(item), new OnCallback<JSONObject>() {
                            @Override
                            public void onError(String e) {
                                Toast.makeText(getActivity(), e, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                // On success the reported moment is removed from the list by its
                                // id, without a reload.
                                adapter.removeItemById(item.optInt("id"));
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Picks a new background image for the header.
     */
    public void launchImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The request code lets onActivityResult ignore results meant for other requests.
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other requests, cancelled picks and picks without a uri.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Activity activity = getActivity();
        final String uri = data.getData().toString();
        // The upload runs off the UI thread because MyApiUtils.upload hands back its path
        // directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = MyApiUtils.upload(activity, uri);
                if (path == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                MyApiUtils.update(activity, "bg", path, new OnCallback<JSONObject>() {
                    @Override
                    public void onError(String e) {
                        Toast.makeText(activity, e, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The backend's updated user replaces the stored one, and the first
                        // adapter item, the header, is redrawn with the new bg.
                        UserUtils.login(activity, jsonObject.optJSONObject("data"));
                        adapter.notifyItemChanged(0);
                    }
                });
            }
        }).start();
    }
}
