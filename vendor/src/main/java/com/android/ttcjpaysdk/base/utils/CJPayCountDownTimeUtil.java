/*
 * Keeps one shared, string-keyed registry of countdown timers, so a countdown started by one
 * caller can be found and listened to again by a later one. putCountDownTimer replaces any timer
 * under the key, starts it and registers it. checkCountDownTimer attaches a new listener to a
 * registered timer, or reports through notContain that none exists. Each timer removes its own
 * entry when it finishes, so the map holds only timers that have not yet finished or been
 * cancelled.
 */
package com.android.ttcjpaysdk.base.utils;

import com.android.ttcjpaysdk.base.timer.CJPayTimer;

import java.util.HashMap;
import java.util.Map;

public class CJPayCountDownTimeUtil {

    /**
     * Created eagerly, so every caller of getInstance shares this one map of timers.
     */
    private static CJPayCountDownTimeUtil instance = new CJPayCountDownTimeUtil();

    private Map<String, CJPayTimer> countDownTimerMap = new HashMap<>();

    private CJPayCountDownTimeUtil() {
    }

    public static CJPayCountDownTimeUtil getInstance() {
        return instance;
    }

    public void cancel(String key) {
        if(countDownTimerMap.containsKey(key)) {
            countDownTimerMap.get(key).cancel();
            countDownTimerMap.remove(key);
        }
    }


    public interface OnTickListener{
        void onTick(long millisUntilFinished);
        void onFinish();
        void notContain();
    }

    /**
     * Returns true only while a timer is registered under key. With a null listener it just
     * reports presence and changes nothing.
     */
    public boolean checkCountDownTimer(final String key, final OnTickListener onTickListener) {
        if(countDownTimerMap.containsKey(key)) {
            if(onTickListener != null) {
                countDownTimerMap.get(key).setTickListener(new CJPayTimer.TickListener() {
                    @Override
                    public void tick(long millisUntilFinished) {
                        onTickListener.onTick(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        // The entry is removed before the caller is told, so an onFinish handler
                        // sees the key as absent and may register a new timer under it.
                        countDownTimerMap.remove(key);
                        onTickListener.onFinish();
                    }
                });
            }
            return true;
        }
        if(onTickListener != null) {
            onTickListener.notContain();
        }
        return false;
    }

    public CJPayTimer putCountDownTimer(final String key, long millisInFuture, long countDownInterval, final OnTickListener onTickListener) {
        // Cancelling first stops any older timer under the same key, which would otherwise keep
        // ticking after being dropped from the map.
        cancel(key);
        final CJPayTimer timer = new CJPayTimer(millisInFuture, countDownInterval);
        countDownTimerMap.put(key, timer);
        timer.start();
        // onTickListener is used here without a null check, unlike in checkCountDownTimer, so
        // callers must pass one.
        timer.setTickListener(new CJPayTimer.TickListener() {
            @Override
            public void tick(long millisUntilFinished) {
                onTickListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countDownTimerMap.remove(key);
                onTickListener.onFinish();
            }
        });
        return timer;
    }



}
