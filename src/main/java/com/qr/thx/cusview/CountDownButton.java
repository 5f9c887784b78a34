/*
 * Counts down one minute in one-second ticks and writes the seconds left as the view's text, then
 * restores the earlier text when it finishes or is cancelled. isFinish is true whenever no timer
 * is running.
 */
package com.qr.thx.cusview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/** A button that counts down 60 seconds once started, showing the seconds left. */
public class CountDownButton extends TextView {
    private CountDownTimer timer;
    private CharSequence label;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFinish() {
        return timer == null;
    }

    public void start() {
        // The current text is saved before the first tick overwrites it, so that cancel can put it
        // back.
        label = getText();
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up: 60000 ms shows 60s, 59001 ms still shows 60s, and 999 ms
                // shows 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                CountDownButton.this.cancel();
            }
        }.start();
    }

    public void cancel() {
        timer.cancel();
        timer = null;
        setText(label);
    }
}
