/*
 * Schedules delayed work on the main thread against a WebView. One routine clears and re-requests
 * the view's focus a few times. The other runs a script that adds the no-flex-gap class to the
 * page's root element. Both return at once after logging when given null, and post their work
 * through a Handler bound to the main Looper, so the WebView is only touched on the UI thread.
 * Nothing is shared between calls: each call builds its own Handler and its own schedule.
 */
package com.elroren.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

/**
 * WebView 兼容性修复器
 * 动态应用运行时修复以处理 Chrome 83 兼容性问题
 */
public class WebViewCompatibilityFixer {

    private static final String TAG = "WebViewCompatFixer";

    /**
     * 针对 Chrome 83 及更早版本的定期焦点刷新
     */
    public static void setupPeriodicFocusRefresh(WebView webView) {
        if (webView == null) {
            Log.w(TAG, "WebView 为空，无法设置定期焦点刷新");
            return;
        }

        // 针对 Chrome 83 及更早版本的定期焦点刷新
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable keeps its own count, so with a limit of 3 it runs at about 1 s, 6 s and 11
        // s after the call and then stops. Calling this method again starts a second, independent
        // sequence.
        handler.postDelayed(new Runnable() {
            private int count = 0;
            private static final int MAX_REFRESH_COUNT = 3; // 最大刷新次数

            @Override
            public void run() {
                try {
                    // 使用外部的 webView 变量
                    if (webView != null && count < MAX_REFRESH_COUNT) {
                        // 清除焦点然后重新请求焦点
                        webView.clearFocus();
                        webView.requestFocus();
                        count++;

                        // 如果还没达到最大次数，继续安排下一次刷新
                        if (count < MAX_REFRESH_COUNT) {
                            // Posting `this` again reuses the same Runnable instance, which is
                            // what lets count carry over between runs.
                            handler.postDelayed(this, 5000); // 5秒后再次执行
                        }
                    }
                } catch (Exception e) {
                    // Nothing is posted from the catch block, so one exception ends the whole
                    // refresh sequence.
                    Log.w(TAG, "定期焦点刷新时发生错误", e);
                    // 不继续执行后续的刷新，避免更多错误
                }
            }
        }, 1000); // 1秒后开始第一次执行
    }

    /**
     * 延迟 1 秒给页面根元素添加 no-flex-gap 类名，失败时 500 毫秒后重试一次。
     */
    public static void addNoFlexGapClass(WebView webView) {
        if (webView == null) {
            Log.w(TAG, "WebView 为空，无法添加 no-flex-gap 类名");
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // The catch below only sees exceptions thrown synchronously by evaluateJavascript. The
        // result callback is empty, so the script's own outcome is never examined.
        handler.postDelayed(() -> {
            try {
                String js = "if (document.documentElement) { " +
                        "document.documentElement.classList.add('no-flex-gap'); " +
                        "}";

                webView.evaluateJavascript(js, value -> {
                });
            } catch (Exception e) {
                Log.w(TAG, "添加 no-flex-gap 类名时发生错误", e);
                // 只重试一次
                handler.postDelayed(() -> {
                    try {
                        String retryJs = "if (document.documentElement) { " +
                                "document.documentElement.classList.add('no-flex-gap'); " +
                                "}";
                        webView.evaluateJavascript(retryJs, value -> {
                        });
                    } catch (Exception retryException) {
                        Log.w(TAG, "重试添加 no-flex-gap 类名失败", retryException);
                        // 放弃重试，避免更多错误
                    }
                }, 500);
            }
        }, 1000);
    }
}
