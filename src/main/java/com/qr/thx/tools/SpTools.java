/*
 * Saves the logged-in user as one JSON string under the key user in the private user preferences.
 * login overwrites that string, and getLogin parses a new copy on each call.
 */
package com.qr.thx.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.qr.thx.bean.UserBean;

public class SpTools {
    private final SharedPreferences sp;

    public SpTools(Context context) {
        sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public void login(UserBean user) {
        sp.edit().putString("user", new Gson().toJson(user)).apply();
    }

    /** The saved user; an empty one when nobody has logged in. */
    public UserBean getLogin() {
        return new Gson().fromJson(sp.getString("user", "{}"), UserBean.class);
    }

    public boolean ifLogin() {
        // When nothing has been saved, "{}" parses to a UserBean whose token is null, which counts
        // as logged out.
        return !TextUtils.isEmpty(getLogin().getToken());
    }
}
