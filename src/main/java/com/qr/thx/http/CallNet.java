/*
 * Runs requests through one shared OkHttpClient, off the main thread, and hands both outcomes back
 * on the main thread, where the ConnectTask decides between success and failure.
 */
package com.qr.thx.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CallNet {
    private static final OkHttpClient client = new OkHttpClient();

    /** Sends the request and hands the answer to the task on the main thread. */
    public static <T> void callNetNohttp(Request request, final ConnectTask<T> task) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A transport failure reaches the task as code -1 with a fixed message, and the
                // IOException's details are not passed on.
                main.post(() -> task.onFailure(-1, "网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, since string() blocks. This happens
                // whatever the HTTP status is.
                final String body = response.body().string();
                main.post(() -> task.onAnswer(body));
            }
        });
    }
}
