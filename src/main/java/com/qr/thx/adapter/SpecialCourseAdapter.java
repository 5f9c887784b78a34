/*
 * Uses the same layout and binding as HorizontalRecommendCourseAdapter and overrides nothing, so
 * it only gives these lists their own type.
 */
package com.qr.thx.adapter;

import android.content.Context;

import com.qr.thx.bean.ExperienceCourseData;

import java.util.List;

public class SpecialCourseAdapter extends HorizontalRecommendCourseAdapter {
    public SpecialCourseAdapter(Context context, List<ExperienceCourseData.ListBean> list) {
        super(context, list);
    }
}
