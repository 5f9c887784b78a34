/*
 * Shows each course in item_course, with its name in R.id.name and its picture URL loaded by Glide
 * into R.id.picture. Taps come through LoadMoreAdapter's listener.
 */
package com.qr.thx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qr.thx.R;
import com.qr.thx.bean.ExperienceCourseData;
import com.qr.thx.cusview.recyclerview.LoadMoreAdapter;

import java.util.List;

public class HorizontalRecommendCourseAdapter extends LoadMoreAdapter<ExperienceCourseData.ListBean> {
    public HorizontalRecommendCourseAdapter(Context context, List<ExperienceCourseData.ListBean> list) {
        super(context, list, R.layout.item_course);
    }

    @Override
    protected void bind(View view, ExperienceCourseData.ListBean item, int position) {
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        // The load is asynchronous. Because into() replaces any earlier request on the same
        // ImageView, a recycled row never ends up showing the previous course's picture.
        Glide.with(context).load(item.getPicture()).into((ImageView) view.findViewById(R.id.picture));
    }
}
