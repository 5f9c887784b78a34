// Stand-in for QQ's sign-in SDK (not served, and no QQ app here): a login answers its listener that QQ can't be reached.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "未安装QQ", null));
        return -1;
    }

    /**
     * Ignores every argument and returns false; Tencent's own hands login results to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
