/*
 * Adds the same bottom offset below every item, including the last one. The offset is converted
 * from dp once, at construction.
 */
package com.qr.thx.cusview.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qr.thx.utils.DensityUtil;

/** Leaves a gap of the given dp under each item. */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public SimpleItemDecoration(Context context, int dp) {
        // At density 2.0, 8 dp becomes (int)(16 + 0.5), which is 16 px.
        gap = DensityUtil.dip2px(context, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = gap;
    }
}
