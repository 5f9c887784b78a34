// Stand-in for the TextBannerView library (not served): a ViewFlipper that turns through lines of text.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class TextBannerView extends ViewFlipper {
    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always three seconds here; TextBannerView reads its interval from layout attributes.
        setFlipInterval(3000);
    }

    public void setDatas(List<String> datas) {
        removeAllViews();
        for (String data : datas) {
            TextView line = new TextView(getContext());
            line.setText(data);
            line.setSingleLine();
            addView(line);
        }
    }

    public void startViewAnimator() {
        startFlipping();
    }

    public void stopViewAnimator() {
        stopFlipping();
    }
}
