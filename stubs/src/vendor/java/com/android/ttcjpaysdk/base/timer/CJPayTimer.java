// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.timer.CJPayTimer: a count-down on the main looper
// (android.os.CountDownTimer) whose tick listener can be swapped while it runs.
package com.android.ttcjpaysdk.base.timer;

import android.os.CountDownTimer;

public class CJPayTimer {
    public interface TickListener {
        void tick(long millisUntilFinished);

        void onFinish();
    }

    private final CountDownTimer timer;
    private TickListener tickListener;

    public CJPayTimer(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickListener != null) {
                    tickListener.tick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (tickListener != null) {
                    tickListener.onFinish();
                }
            }
        };
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
