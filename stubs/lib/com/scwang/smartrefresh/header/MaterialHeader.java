// Stand-in for SmartRefreshLayout's MaterialHeader (not served): the spinning circle of the SwipeRefreshLayout it belongs to.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

public class MaterialHeader extends View {
    private final SwipeRefreshLayout layout;

    public MaterialHeader(Context context, SwipeRefreshLayout layout) {
        super(context);
        this.layout = layout;
    }

    public void setColorSchemeResources(int... colorResIds) {
        layout.setColorSchemeResources(colorResIds);
    }
}
