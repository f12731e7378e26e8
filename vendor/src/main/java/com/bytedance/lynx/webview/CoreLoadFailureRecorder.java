/*
 * Gathers the reasons a web core failed to load so they can be reported. There are three sources:
 * a load error held in memory for the process, and a prepare error and a setting error persisted
 * through SdkSharedPrefs. generateReportMap and getReasonObject both first run clearBeforeReport
 * to reset errors that no longer apply. They then read each error, substituting the matching
 * success event name when nothing is stored. generateReportMap also stores the given version as
 * the previous one, so the next report's prev_so is this call's version.
 */
package com.bytedance.lynx.webview;

import com.bytedance.lynx.webview.bean.VersionPair;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.LogManager;
import com.bytedance.lynx.webview.internal.SdkSharedPrefs;
import com.bytedance.lynx.webview.internal.Setting;
import com.bytedance.lynx.webview.internal.TTWebContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class CoreLoadFailureRecorder {
    /**
     * Not persisted, so each new process starts at LOAD_SUCCESS until recordLoadError sets another
     * event.
     */
    private static final AtomicReference<EventType> sLoadError = new AtomicReference<>(EventType.LOAD_SUCCESS);
    /**
     * Fetched once at class initialization, so TTWebContext must already provide its prefs when
     * this class is first touched.
     */
    private static final SdkSharedPrefs sdkSharedPrefs = TTWebContext.getInstance().getSdkSharedPrefs();

    public static Map<String, Object> generateReportMap(String soVersion) {
        clearBeforeReport(soVersion);
        // Read before setPrevSO, so the map carries the older value; with "A" stored and soVersion
        // "B", prev_so is "A" and "B" is stored afterwards.
        String prevSO = getPrevSO();
        Map<String, Object> reportMap = new HashMap<>();
        reportMap.put("upto_so", getUptoSoVersion());
        reportMap.put("prepare", getPrepareError());
        reportMap.put("load", getLoadError());
        reportMap.put("setting", getSettingError());
        reportMap.put("prev_so", prevSO);
        if (!Objects.equals(soVersion, prevSO)) {
            setPrevSO(soVersion);
        }
        // The key is only added when true; a false flag leaves it absent rather than false.
        if (sdkSharedPrefs.getHasChangedLastModified()) {
            reportMap.put("has_changed_last_modified", true);
        }
        return reportMap;
    }

    public static JSONObject getReasonObject() {
        // Uses the currently loaded version instead of a caller argument, and unlike
        // generateReportMap never updates prev_so.
        clearBeforeReport(TTWebContext.getInstance().getLoadSoVersionCode());
        Map<String, Object> reasonMap = new HashMap<>();
        reasonMap.put("prepare", getPrepareError());
        reasonMap.put("load", getLoadError());
        reasonMap.put("setting", getSettingError());
        return new JSONObject(reasonMap);
    }

    public static void recordLoadError(EventType eventType) {
        // A null event is logged and ignored, keeping whatever load error was recorded before.
        if (eventType == null) {
            LogManager.e("[RecordError] recordLoadError: eventType is null.");
        } else {
            sLoadError.set(eventType);
        }
    }

    public static void recordPrepareError(VersionPair versionPair, EventType eventType) {
        // Prepare errors are stored per core version, so without one there is nothing to key the
        // record on.
        if (versionPair == null || versionPair.getCoreVersion() == null) {
            return;
        }
        sdkSharedPrefs.savePrepareError(versionPair.getCoreVersion(), eventType);
    }

    public static void recordSettingError(EventType eventType) {
        sdkSharedPrefs.saveSettingError(eventType);
    }

    public static void clearSettingError() {
        sdkSharedPrefs.clearSettingError();
    }

    private static String getUptoSoVersion() {
        // Falls back to the same literal that clearBeforeReport compares against when the setting
        // is absent.
        return Setting.getInstance().getStringByKey("sdk_upto_so_versioncode", "0620010001");
    }

    private static String getLoadError() {
        return sLoadError.get().getEventName();
    }

    private static String getPrepareError() {
        String uptoSoVersion = getUptoSoVersion();
        // Only the error stored under the upto version is read; errors saved for other core
        // versions are not reported here.
        String readPrepareError = sdkSharedPrefs.readPrepareError(uptoSoVersion);
        // An empty string means nothing was stored and is reported as the success event name.
        return Objects.equals(readPrepareError, "") ? EventType.PREPARE_SUCCESS.getEventName() : readPrepareError;
    }

    private static String getSettingError() {
        String readSettingError = sdkSharedPrefs.readSettingError();
        return Objects.equals(readSettingError, "") ? EventType.SETTING_SUCCESS.getEventName() : readSettingError;
    }

    // Drops stale errors once the loaded version has moved on from the one they were recorded for.
    private static void clearBeforeReport(String soVersion) {
        if (Objects.equals(soVersion, getUptoSoVersion())) {
            clearPrepareError();
        }
        // For soVersion equal to this literal the in-memory load error is kept and the method
        // stops here; any other version resets it to LOAD_SUCCESS.
        if (Objects.equals(soVersion, "0620010001")) {
            return;
        }
        clearLoadError();
    }

    private static void clearLoadError() {
        sLoadError.set(EventType.LOAD_SUCCESS);
    }

    private static void clearPrepareError() {
        sdkSharedPrefs.clearPrepareError();
    }

    private static String getPrevSO() {
        String readPrevSo = sdkSharedPrefs.readPrevSo();
        // An empty stored value is reported as "0".
        return Objects.equals(readPrevSo, "") ? "0" : readPrevSo;
    }

    private static void setPrevSO(String soVersion) {
        sdkSharedPrefs.savePrevSo(soVersion);
    }
}
