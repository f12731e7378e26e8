/*
 * Sets up cookie storage for HTTP traffic at startup and lets other code wait until it is ready.
 * initCookie picks a path: in the main process either V2, which installs an SSCookieHandler
 * without a WebView CookieManager as the JVM-wide CookieHandler, or V1, which prepares the WebView
 * CookieManager and wraps it in an SSCookieHandler; other processes run V1 only with
 * legacyOptInit, otherwise they just mark init done. setCookieCompleted opens a one-shot latch and
 * notifies the callback; V2 calls it even on failure, V1 only once its handler step completes.
 * ensureCookieNecessaryInit blocks on that latch for up to five seconds before returning the
 * CookieManager.
 */
package com.bytedance.frameworks.baselib.network.http.cookie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.TTNetGlobalInitMetrics;
import com.bytedance.frameworks.baselib.network.config.TTCookieConfig;
import com.bytedance.frameworks.baselib.network.http.BaseRequestContext;
import com.bytedance.frameworks.baselib.network.http.impl.SSCookieHandler;
import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;

import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class CookieInitializer {

    /**
     * Hooks called back into: onInitClientKeyAndSessionInfo after an init path ends,
     * onSetCookieInitCompleted from setCookieCompleted, OnReportEvent for cookie events and init
     * failures (only while TTCookieConfig enables reporting), and getCookieFlushPathList forwarded
     * from the SSCookieHandler event handler.
     */
    public interface CookieInitCallback {
        void onInitClientKeyAndSessionInfo(boolean isMainProcess);

        void onSetCookieInitCompleted();

        void OnReportEvent(String category, String tag, JSONObject extra);

        ArrayList<String> getCookieFlushPathList();
    }

    private static final String TAG = "CookieInitializer";
    /**
     * Serialises waiters in ensureCookieNecessaryInit, so at most one thread sits in the timed
     * await at a time.
     */
    private static final Object COOKIE_LOCK = new Object();
    /**
     * Becomes true when setCookieHandler installs the V2 handler and is cleared again if
     * installing throws; ensureCookieNecessaryInit returns null while it is true.
     */
    private static final AtomicBoolean isV2Initialized = new AtomicBoolean(false);
    private static final int WAIT_COOKIE_INIT_TIME = 5000;
    /**
     * A count of one means a single countDown, from setCookieCompleted or from the first waiter
     * after its timed wait, releases every present and later waiter for good.
     */
    private static final CountDownLatch sCookieInitedCountDown = new CountDownLatch(1);

    /**
     * In a non-main process without legacyOptInit the latch is opened at once and no handler is
     * installed, so waiters there get the plain CookieManager.
     */
    public static void initCookie(Context context, boolean isMainProcess, boolean legacyOptInit, CookieInitCallback callback) {
        if (isMainProcess) {
            if (TTCookieConfig.isCookieInitV2Enabled()) {
                cookieInitV2(context, true, callback);
            } else {
                tryInitCookieManagerV1(context, true, callback);
            }
        } else {
            if (legacyOptInit) {
                tryInitCookieManagerV1(context, false, callback);
            } else {
                setCookieCompleted(callback);
            }
        }
    }

    /**
     * <p>Call this API before using CookieManager's API. Waits for the cookie init to complete.</p>
     *
     * @return null if the V2 cookie handler is installed, otherwise the CookieManager instance with cookies accepted
     */
    @Nullable
    public static CookieManager ensureCookieNecessaryInit() {
        synchronized (COOKIE_LOCK) {
            try {
                // Waits at most WAIT_COOKIE_INIT_TIME (5000 ms); the boolean result is ignored, so
                // a timeout continues as if init had finished.
                sCookieInitedCountDown.await(WAIT_COOKIE_INIT_TIME, TimeUnit.MILLISECONDS);
                // Opens the latch after the first wait, so later callers return at once even if
                // init never completed.
                sCookieInitedCountDown.countDown();
            } catch (Exception ignored) {
            }
        }
        // Checked after the wait so that a V2 install finished during it is seen.
        if (isV2Initialized.get()) {
            // If CookieV2 initialized ,we trust the Handler
            return null;
        }
        CookieManager manager = null;
        try {
            manager = CookieManager.getInstance();
            // Acceptance is switched on only when off; any Throwable from the WebView classes is
            // swallowed and the method returns whatever manager was obtained, possibly null.
            if (!manager.acceptCookie()) {
                manager.setAcceptCookie(true);
            }
        } catch (Throwable ignored) {
        }
        return manager;
    }

    public static boolean interceptCookie(Object object) {
        // True only for a BaseRequestContext whose bypassCookie is set; any other object, or null,
        // gives false.
        return object != null && object instanceof BaseRequestContext && ((BaseRequestContext) object).bypassCookie;
    }

    private static void setCookieHandler(final CookieHandler cookieHandler) {
        if (cookieHandler == null) {
            return;
        }
        // Only the first non-null handler is installed; later calls return without touching the
        // default.
        if (!isV2Initialized.compareAndSet(false, true)) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "CookieInitV2 set cookieHandler:" + cookieHandler);
        }
        try {
            CookieHandler.setDefault(cookieHandler);
        } catch (Exception ignore) {
            // Clearing the flag lets a later call try again and keeps ensureCookieNecessaryInit on
            // the CookieManager path.
            isV2Initialized.set(false);
            Logger.e(TAG, "CookieInitV2 set cookieHandler error", ignore);
        }
    }

    @Deprecated
    private static void tryInitCookieManagerV1(final Context context, final boolean isMainThread, final CookieInitCallback callback) {
        try {
            // Records the start time only once, so a retry or the same check in setCookieHandlerV1
            // keeps the first timestamp.
            if (TTNetGlobalInitMetrics.inst().initCookieManagerStart == 0) {
                TTNetGlobalInitMetrics.inst().initCookieManagerStart = System.nanoTime();
            }

            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            setCookieHandlerV1(context, callback);

            if (Logger.debug()) {
                Logger.d("Process", " CookieManager = " + cookieManager + " pid = " + android.os.Process.myPid());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // retry the init on the main thread
            if (ProcessUtils.isMainProcessByProcessFlag(context) && Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tryInitCookieManagerV1(context, isMainThread, callback);
                    }
                });
                CookieInitFailedReport(e.getMessage(), callback);
            }

        }
        // Runs whether or not init succeeded; when a retry was posted, it runs again at the end of
        // the retry.
        callback.onInitClientKeyAndSessionInfo(isMainThread);
    }

    @Deprecated
    private static void setCookieHandlerV1(final Context context, final CookieInitCallback callback) {
        try {
            CookieHandler cookieHandler = CookieHandler.getDefault();
            // An SSCookieHandler already set as default means there is nothing to install, but the
            // latch is still opened and the callback notified.
            if ((cookieHandler instanceof SSCookieHandler)) {
                setCookieCompleted(callback);
                return;
            }

            if (TTNetGlobalInitMetrics.inst().initCookieManagerStart == 0) {
                TTNetGlobalInitMetrics.inst().initCookieManagerStart = System.nanoTime();
            }

            // If getInstance throws, the failure is reported and the handler below is still
            // installed with a null manager.
            CookieManager cookieManager = null;
            try {
                cookieManager = CookieManager.getInstance();
            } catch (Throwable e) {
                CookieInitFailedReport(e.getMessage(), callback);
            }

            // The report switch is checked on each event, so a later change in TTCookieConfig
            // takes effect without reinstalling the handler.
            CookieHandler.setDefault(new SSCookieHandler(context, cookieManager, false,
                    new SSCookieHandler.ICookieEventHandler() {
                        @Override
                        public void onEvent(String category, String tag, JSONObject cookieContext) {
                            if (TTCookieConfig.isCookieEventReportEnabled()) {
                                callback.OnReportEvent(category, tag, cookieContext);
                            }
                        }

                        @Override
                        public ArrayList<String> getCookieFlushPathList() {
                            return callback.getCookieFlushPathList();
                        }
                    }));

            // Opens the latch only after the default handler is in place; if anything above
            // throws, the catch reports it and the latch stays closed until a waiter times out.
            setCookieCompleted(callback);

            TTNetGlobalInitMetrics.inst().initCookieManagerEnd = System.nanoTime();
        } catch (Throwable e) {
            CookieInitFailedReport(e.getMessage(), callback);
            e.printStackTrace();
        }
    }

    private static void cookieInitV2(final Context context, boolean isMainProcess, CookieInitCallback callback) {
        if (Logger.debug()) {
            Logger.d(TAG, "cookieInitV2 start isMain:" + isMainProcess);
        }
        // Unlike V1, overwrites the start time on every call.
        TTNetGlobalInitMetrics.inst().initCookieManagerStart = System.nanoTime();
        try {
            CookieHandler handler = new SSCookieHandler(context, null, true, new SSCookieHandler.ICookieEventHandler() {
                @Override
                public void onEvent(String category, String tag, JSONObject cookieContext) {
                    if (TTCookieConfig.isCookieEventReportEnabled()) {
                        callback.OnReportEvent(category, tag, cookieContext);
                    }
                }

                @Override
                public ArrayList<String> getCookieFlushPathList() {
                    return callback.getCookieFlushPathList();
                }
            });
            setCookieHandler(handler);

        } catch (Throwable e) {
            Logger.d(TAG, "cookieInitV2 failed", e);
            CookieInitFailedReport(e.getMessage(), callback);
        }
        TTNetGlobalInitMetrics.inst().initCookieManagerEnd = System.nanoTime();
        // Runs even when building the handler failed, so waiters are released; isV2Initialized
        // then stays false and they fall back to CookieManager.
        setCookieCompleted(callback);
        callback.onInitClientKeyAndSessionInfo(isMainProcess);
    }

    private static void setCookieCompleted(CookieInitCallback callback) {
        // Counting down an already-open latch does nothing, so repeat calls only re-notify the
        // callback.
        sCookieInitedCountDown.countDown();
        callback.onSetCookieInitCompleted();
    }

    private static void CookieInitFailedReport(String exceptionMessage, CookieInitCallback callback) {
        // Failure reports are dropped unless cookie event reporting is enabled.
        if (!TTCookieConfig.isCookieEventReportEnabled()) {
            return;
        }
        JSONObject cookieContext = new JSONObject();
        try {
            cookieContext.put("init", "failed");
            cookieContext.put("exception", exceptionMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // exceptionMessage may be null; org.json's put with a null value removes the key, so the
        // event then carries only the "init" entry.
        callback.OnReportEvent("MELVEREN-COOKIE", "init", cookieContext);
    }
}
