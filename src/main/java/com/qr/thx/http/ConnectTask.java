/*
 * Subclasses override onSuccess and onFailure, which CallNet calls on the main thread. The
 * TypeToken carries T's full generic type, so data can be parsed into a List or a nested bean.
 */
package com.qr.thx.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/** Takes the server's answer {code, msg, data}: code 1 gives data to onSuccess, any other code goes to onFailure. */
public class ConnectTask<T> {
    protected Context mContext;
    private final TypeToken<T> typeToken;

    public ConnectTask(TypeToken<T> typeToken, Context context) {
        this.typeToken = typeToken;
        this.mContext = context;
    }

    void onAnswer(String body) {
        JsonObject answer;
        int code;
        String msg;
        try {
            answer = JsonParser.parseString(body).getAsJsonObject();
            code = answer.get("code").getAsInt();
            msg = answer.get("msg").getAsString();
        } catch (RuntimeException e) {
            onFailure(-1, "数据解析失败");
            return;
        }
        if (code == 1) {
            // data is parsed only when code is 1. If data is missing, Gson returns null and
            // onSuccess receives null.
            onSuccess(new Gson().<T>fromJson(answer.get("data"), typeToken.getType()), code, msg);
        } else {
            onFailure(code, msg);
        }
    }

    public void onSuccess(T o, int eCode, String eMsg) {
    }

    public void onFailure(int eCode, String eMsg) {
    }
}
