/*
 * Shows the given text as a short toast on the given context.
 */
package com.qr.thx.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showTips(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }
}
