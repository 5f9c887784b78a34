/*
 * Fills in BaseActivity's steps with almost nothing: it reads no extras, loads no data and uses no
 * EventBus. initView only places HomeFragment in R.id.content.
 */
package com.qr.thx.ui;

import android.os.Bundle;
import android.view.View;

import com.qr.thx.R;
import com.qr.thx.base.BaseActivity;
import com.qr.thx.fragment.HomeFragment;
import com.qr.thx.tools.eventbus.EventCenter;

/** The launcher: shows the home screen. */
public class MainActivity extends BaseActivity {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        // replace runs on every onCreate. After recreation it also swaps out the fragment that the
        // fragment manager restored, so the container holds one HomeFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, HomeFragment.newInstance()).commit();
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
    }
}
