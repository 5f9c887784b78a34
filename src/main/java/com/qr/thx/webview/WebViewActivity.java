/*
 * Shows a web page under a title bar. Either startAct or any other intent puts title and url in
 * the extras, getBundleExtras copies them before the layout is set, and initView loads url. The
 * back view closes the screen.
 */
package com.qr.thx.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qr.thx.R;
import com.qr.thx.base.BaseActivity;
import com.qr.thx.tools.eventbus.EventCenter;

public class WebViewActivity extends BaseActivity {
    private String title;
    private String url;

    public static void startAct(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_webview;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A value missing from the extras leaves its field null.
        title = extras.getString("title");
        url = extras.getString("url");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.back).setOnClickListener(this);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onClick(View v) {
        // Any click that reaches this method finishes the screen, and back is the only view given
        // this listener.
        finish();
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
    }
}
