/*
 * Stores the user as a JSON string under "user" in the private "sdk_user" preferences. login
 * writes the given object, outLogin removes it, and getUser parses it back.
 */
package com.demo.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the backend's user in SharedPreferences. getUser never answers null: with nobody signed
 * in, the user has id 0.
 */
public class UserUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("sdk_user", Context.MODE_PRIVATE);
    }

    public static User getUser(Context context) {
        try {
            // A missing entry reads as "{}", which gives a User with id 0 and empty strings.
            // Unparsable JSON falls back to the same.
            return new User(new JSONObject(preferences(context).getString("user", "{}")));
        } catch (JSONException e) {
            e.printStackTrace();
            return new User(new JSONObject());
        }
    }

    public static void login(Context context, JSONObject data) {
        preferences(context).edit().putString("user", data.toString()).commit();
    }

    public static void outLogin(Context context) {
        preferences(context).edit().remove("user").commit();
    }
}
