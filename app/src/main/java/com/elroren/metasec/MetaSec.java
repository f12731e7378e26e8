/*
 * Sets up the security SDK once and keeps it supplied with the device, install and session IDs,
 * reporting named scenes to it. init builds the manager and copies in the current IDs. Afterwards,
 * EventBus account and device-registration events refresh those IDs and report login, logout or
 * did-iid-update. A one-time cold_start report goes out one second after both the device and
 * install IDs are first known, either at init or at a later registration event. A null msManager
 * means setup has not succeeded, and every path that uses it checks it first.
 */
package com.elroren.metasec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.mobsec.metasec.ml.MSConfig;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.elroren.eventbus.MessageEvent;
import com.elroren.pangolin.Pangolin;
import com.elroren.plugin.Common;
import com.ss.android.token.TTTokenManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MetaSec {

    private static final String TAG = "MetaSec";

    private static final long COLD_START_REPORT_DELAY_MS = 1000L;
    private static volatile MSManager msManager;
    /**
     * coldStartScheduled prevents a second post while one is pending, and coldStartReported keeps
     * the cold_start report to a single success.
     */
    private static volatile boolean coldStartScheduled;
    private static volatile boolean coldStartReported;

    private static volatile boolean isEventBusRegistered = false;

    /**
     * Created when the class is first initialized, e.g. by the first init call. Its constructor
     * subscribes it to EventBus, so events are received from then on.
     */
    private static final MetaSec instance = new MetaSec();

    private MetaSec() {
        registerEventBus();
    }

    public static synchronized void init(Context context) {
        if (msManager != null) {
            return;
        }

        MSConfig.Builder builder = new MSConfig.Builder("YOUR_METASEC_APP_ID",
                "YOUR_METASEC_LICENSE",
                99999);
        builder.setClientType(0);
        builder.setChannel(Pangolin.getChannel());
        builder.setMsComplianceScene(CommonMsReportScenes.mComplianceScenes::contains);

        MSManagerUtils.init(context, builder.build());

        // If the manager is still null here, msManager stays null and a later init call runs the
        // whole setup again.
        msManager = MSManagerUtils.get("YOUR_METASEC_APP_ID");
        if (msManager == null) {
            Log.w(TAG, "MetaSec MSManager is null after init, appId=" + "YOUR_METASEC_APP_ID");
            return;
        }

        updateTrackerData(false);
        updateSessionData(false);
        scheduleColdStartReportIfPossible();

    }

    private static boolean isNonEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    private static void scheduleColdStartReportIfPossible() {
        if (msManager == null || coldStartReported || coldStartScheduled) {
            return;
        }
        String did = Common.getDeviceID();
        String iid = Common.getInstallID();
        // Both IDs must be non-empty. If either is missing, nothing is scheduled and the next
        // updateTrackerData call checks again.
        if (!(isNonEmpty(did) && isNonEmpty(iid))) {
            return;
        }
        coldStartScheduled = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (msManager == null || coldStartReported) {
                return;
            }
            try {
                msManager.report("cold_start");
                coldStartReported = true;
            } catch (Throwable t) {
                Log.w(TAG, "Failed to report cold_start", t);
                // 失败兜底：允许后续 did/iid 更新时补报
                coldStartScheduled = false;
            }
        }, COLD_START_REPORT_DELAY_MS);
    }

    private static void updateTrackerData(boolean shouldReport) {
        if (msManager == null) {
            return;
        }

        // True if either ID was set without error; e.g. a non-empty device ID with an empty
        // install ID still counts.
        boolean did_iid_update = false;
        String did = Common.getDeviceID();
        if (isNonEmpty(did)) {
            try {
                msManager.setDeviceID(did);
                did_iid_update = true;
            } catch (Throwable t) {
                Log.w(TAG, "Failed to set deviceID for MetaSec", t);
            }
        }
        String iid = Common.getInstallID();
        if (isNonEmpty(iid)) {
            try {
                msManager.setInstallID(iid);
                did_iid_update = true;
            } catch (Throwable t) {
                Log.w(TAG, "Failed to set installID for MetaSec", t);
            }
        }

        if (shouldReport && did_iid_update) {
            report("did-iid-update");
        }
        // Runs even when shouldReport is false, so both init and registration events give the cold
        // start a chance to be scheduled.
        scheduleColdStartReportIfPossible();
    }

    private static void updateSessionData(boolean shouldReport) {
        if (msManager == null) {
            return;
        }

        String sessionId = TTTokenManager.getXTTToken();
        try {
            msManager.setSessionID(sessionId == null ? "" : sessionId);
        } catch (Throwable t) {
            Log.w(TAG, "Failed to set sessionId for MetaSec", t);
        }

        if (!shouldReport) {
            return;
        }

        // The scene depends only on the current login state, so ACCOUNT_REFRESH and ACCOUNT_LOGOUT
        // can both route here. A failed session ID update still reports.
        if (TTTokenManager.isLogin()) {
            report("login");
        } else {
            report("logout");
        }
    }

    /**
     * Failures are logged, never thrown. Before a successful init, the scene is dropped with a
     * warning.
     */
    public static void report(String scene) {
        if (msManager != null) {
            try {
                msManager.report(scene);
            } catch (Throwable t) {
                Log.w(TAG, "Failed to report scene: " + scene, t);
            }
        } else {
            Log.w(TAG, "MetaSec msManager is null, cannot report scene: " + scene);
        }
    }

    // 注册EventBus
    private void registerEventBus() {
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!isEventBusRegistered) {
            EventBus.getDefault().register(this);
            isEventBusRegistered = true;
        }
    }

    /**
     * Runs on the main thread, and event types not listed below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(MessageEvent event) {
        switch (event.getType()) {
            case ACCOUNT_REFRESH -> updateSessionData(true);
            case ACCOUNT_LOGOUT -> updateSessionData(true);
            case ON_REGISTER_DEVICE -> updateTrackerData(true);
        }
    }
}
