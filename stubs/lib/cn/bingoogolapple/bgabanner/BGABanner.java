// Stand-in for the BGABanner library (not served): shows one picture at a time, turns to the next by itself, reports taps.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

public class BGABanner extends FrameLayout {
    private static final int INTERVAL = 3000;
    private Delegate delegate;
    private Adapter adapter;
    private boolean autoPlayAble;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, INTERVAL);
        }
    };

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
    }

    /** One picture a model; the tips under them are not shown. */
    public void setData(final List<?> models, List<String> tips) {
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            ImageView itemView = new ImageView(getContext());
            itemView.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onBannerItemClick(this, v, models.get(position), position);
                }
            });
            addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (adapter != null) {
                adapter.fillBannerItem(this, itemView, models.get(i), i);
            }
        }
        show(0);
    }

    /**
     * Switches pictures by hiding every other child at once, with no sliding, whereas BGABanner
     * pages its pictures through a ViewPager.
     */
    private void show(int index) {
        current = getChildCount() == 0 ? 0 : index % getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (autoPlayAble) {
            postDelayed(next, INTERVAL);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }
}
