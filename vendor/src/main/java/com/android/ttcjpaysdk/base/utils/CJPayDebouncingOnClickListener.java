/*
 * A click listener that ignores repeat clicks for an interval and runs a chain of handlers on each
 * accepted click. The enabled flag is static, so an accepted click on any instance blocks clicks
 * on every instance until the delayed runnable posted on the clicked view turns it back on. On an
 * accepted click, handlers added through intercept and next run in the order they were added. The
 * first Interceptor whose match returns true handles the click, ends the chain and skips doClick.
 * The handler set by onFinally runs in either case.
 */
package com.android.ttcjpaysdk.base.utils;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 防抖动的点击监听
 */
public abstract class CJPayDebouncingOnClickListener implements View.OnClickListener {

    /**
     * In milliseconds, since it is passed as the delay to View.postDelayed.
     */
    static final long DEFAULT_INTERVAL = 500;

    /**
     * Static, so it is shared by every instance of every subclass, not kept per listener.
     */
    static boolean enabled = true;

    /**
     * A single shared runnable, so clicks on different listeners all re-enable the same static
     * flag.
     */
    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    /**
     * 点击间隔时间
     */
    private long interval = DEFAULT_INTERVAL;

    /**
     * 拦截器
     */
    private List<IHandler> interceptorHandlers;

    /**
     * 最终执行器
     */
    private IHandler finalHandler;

    public CJPayDebouncingOnClickListener() {
        this(DEFAULT_INTERVAL);
    }

    public CJPayDebouncingOnClickListener(long interval) {
        this.interval = interval;
    }

    @SuppressLint("CJPostDelayLeakDetector")
    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            // The re-enable is posted before any handler runs, so clicks come back after the
            // interval even if a handler or doClick throws.
            v.postDelayed(ENABLE_AGAIN, interval);
            if (handleInterceptor(v)) {
                doClick(v);
            }
            // Runs whether or not an interceptor stopped the chain.
            onFinal(v);
        }
    }

    /**
     * 点击事件
     *
     * @param v 点击的 View
     */
    public abstract void doClick(View v);

    private interface IHandler {
        void handle(View v);
    }

    /**
     * Returns true when no interceptor matched, meaning doClick should run. For example, with the
     * chain [next A, interceptor B that matches, next C], A runs and B handles the click. C and
     * doClick are skipped, and the final handler still runs.
     */
    private boolean handleInterceptor(View v) {
        if (interceptorHandlers == null) {
            return true;
        }
        for (IHandler handler : interceptorHandlers) {
            if (handler == null) {
                continue;
            }
            if (!(handler instanceof Interceptor)) {
                handler.handle(v);
                continue;
            }
            if (handler instanceof Interceptor) {
                Interceptor interceptor = (Interceptor) handler;
                if (interceptor.match(v)) {
                    interceptor.handle(v);
                    return false;
                }
            }
        }
        return true;
    }

    private void onFinal(View v) {
        if (finalHandler != null) {
            finalHandler.handle(v);
        }
    }

    /**
     * 获取点击时间间隔
     */
    public long getInterval() {
        return interval;
    }

    /**
     * 设置点击时间间隔
     */
    public void setInterval(long interval) {
        // The new value takes effect from the next accepted click, because onClick reads the
        // interval when it posts the re-enable.
        this.interval = interval;
    }

    /**
     * 链式添加拦截器
     */
    public CJPayDebouncingOnClickListener intercept(Interceptor interceptor) {
        // The list is created even when the interceptor is null, which is then dropped.
        if (interceptorHandlers == null) {
            interceptorHandlers = new ArrayList<>();
        }
        if (interceptor != null) {
            interceptorHandlers.add(interceptor);
        }
        return this;
    }

    public interface Interceptor extends IHandler {

        /**
         * 查询是否匹配
         */
        boolean match(View v);
    }

    /**
     * 链式添加执行器，与拦截器按添加顺序执行
     */
    public CJPayDebouncingOnClickListener next(final Function1<View, Unit> next) {
        if (interceptorHandlers == null) {
            interceptorHandlers = new ArrayList<>();
        }

        if (next != null) {
            interceptorHandlers.add(new IHandler() {
                @Override
                public void handle(View v) {
                    next.invoke(v);
                }
            });
        }
        return this;
    }

    /**
     * 链式添加最终执行器，最终执行器不管拦截器有没有执行，都会执行
     */
    public CJPayDebouncingOnClickListener onFinally(final Function1<View, Unit> finalAction) {
        // Only one final handler is kept. A later call replaces it, and a null action leaves the
        // current one in place.
        if (finalAction != null) {
            finalHandler = new IHandler() {
                @Override
                public void handle(View v) {
                    finalAction.invoke(v);
                }
            };
        }
        return this;
    }

    /**
     * 获取是否可以点击
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置是否可点击
     */
    public static void setEnabled(boolean enabled) {
        // Affects every listener, because the flag is static.
        CJPayDebouncingOnClickListener.enabled = enabled;
    }

}
