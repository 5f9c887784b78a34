/*
 * Fixes the setup order for every screen: onCreate reads the intent extras, sets the layout,
 * registers with the default EventBus when asked, then runs initView and initDatas. Subclasses
 * supply each of these steps, and events reach eventBusResult on the main thread.
 */
package com.qr.thx.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.qr.thx.tools.eventbus.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // getBundleExtras runs before the layout exists, so it should only store values. It isn't
        // called at all when the intent carries no extras.
        if (getIntent().getExtras() != null) {
            getBundleExtras(getIntent().getExtras());
        }
        setContentView(getContentViewLayoutID());
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isRegisterEventBusHere must give the same answer here as it did in onCreate, or the
        // activity stays registered after it is destroyed.
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        eventBusResult(eventCenter);
    }

    protected void startActivityNow(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract int getContentViewLayoutID();

    protected abstract View getLoadingTargetView();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void initView();

    protected abstract void initDatas();

    protected abstract boolean isRegisterEventBusHere();

    protected abstract void eventBusResult(EventCenter eventCenter);
}
