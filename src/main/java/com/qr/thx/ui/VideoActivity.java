/*
 * Builds the page address before handing the extras to WebViewActivity, so the url extra set here
 * is the one that gets loaded.
 */
package com.qr.thx.ui;

import android.net.Uri;
import android.os.Bundle;

import com.qr.thx.webview.WebViewActivity;

/** The lessons page of the experience course in the extras "id", with the book versions "arr". */
public class VideoActivity extends WebViewActivity {
    @Override
    protected void getBundleExtras(Bundle extras) {
        // arr is percent-encoded so that its characters can't break the query string, while id
        // goes in as it is.
        extras.putString("url", "http://lessons.example/video.html?id=" + extras.getString("id")
                + "&arr=" + Uri.encode(extras.getString("arr")));
        super.getBundleExtras(extras);
    }
}
