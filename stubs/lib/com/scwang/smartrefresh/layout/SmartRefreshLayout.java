// Stand-in for SmartRefreshLayout (not served): hands pull to refresh on to the support library's SwipeRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private final MaterialHeader header;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new MaterialHeader(context, this);
    }

    public MaterialHeader getRefreshHeader() {
        return header;
    }

    /** SwipeRefreshLayout never moves the content with its header. */
    public void setEnableHeaderTranslationContent(boolean enabled) {
    }

    /**
     * Returns nothing, unlike SmartRefreshLayout's setter, which returns the layout so calls can
     * be chained.
     */
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }
}
