/*
 * Builds POST requests for CallNet. init gives an empty mutable map for the parameters; create
 * turns that map into a form body aimed at a path under the API address, and createMy does exactly
 * what create does.
 */
package com.qr.thx.http;

import com.qr.thx.R;
import com.qr.thx.base.ApplicationContext;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class ParamUtil {
    public static Map<String, Object> init() {
        return new HashMap<>();
    }

    /** A form POST of the params to the path under the API address (R.string.api_url). */
    public static Request create(String path, Map<String, Object> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Each value goes through String.valueOf, so 3 becomes "3" and a null value becomes
            // "null".
            body.add(param.getKey(), String.valueOf(param.getValue()));
        }
        // The path is appended as it is, so a path such as "Account/register" needs the API
        // address to end in a slash.
        String url = ApplicationContext.getInstance().getString(R.string.api_url) + path;
        return new Request.Builder().url(url).post(body.build()).build();
    }

    public static Request createMy(String path, Map<String, Object> params) {
        return create(path, params);
    }
}
