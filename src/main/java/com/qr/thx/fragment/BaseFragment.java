/*
 * Gives fragments the same fixed setup as BaseActivity, split over two callbacks. onCreateView
 * reads the arguments and inflates the layout; onViewCreated registers with EventBus if asked,
 * then runs initView and initDatas once the view exists.
 */
package com.qr.thx.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qr.thx.tools.eventbus.EventCenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is the host activity. getBundleExtras runs before inflation, and only when
        // arguments were set.
        mContext = getActivity();
        if (getArguments() != null) {
            getBundleExtras(getArguments());
        }
        // Passing attachToRoot false leaves it to the fragment manager to add rootView to the
        // container.
        rootView = inflater.inflate(getContentViewLayoutID(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initDatas();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches registering in onViewCreated. A back-stack fragment whose
        // view is rebuilt can therefore register again without doing it twice.
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        eventBusResult(eventCenter);
    }

    protected abstract int getContentViewLayoutID();

    protected abstract View getLoadingTargetView();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void initView();

    protected abstract void initDatas();

    protected abstract boolean isRegisterEventBusHere();

    protected abstract void eventBusResult(EventCenter eventCenter);
}
