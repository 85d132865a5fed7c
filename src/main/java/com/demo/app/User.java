package com.demo.app;

import org.json.JSONObject;

/**
 * The signed-in user as the backend answers it; avatar and bg are paths relative to the host.
 */
public class User {
    private final long id;
    private final String nickname;
    private final String avatar;
    private final String bg;

    public User(JSONObject json) {
        id = json.optLong("id");
        nickname = json.optString("nickname");
        avatar = json.optString("avatar");
        bg = json.optString("bg");
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBg() {
        return bg;
    }
}
