// Stand-in for the vendor web view SDK's stored state (com.bytedance.lynx.webview.internal.SdkSharedPrefs): keeps, in
// memory, the prepare errors by core version, the setting error and the previous kernel version it is given ("" when
// none); no kernel is loaded here, so its files never change and no ready kernel is kept.
package com.bytedance.lynx.webview.internal;

import java.util.HashMap;
import java.util.Map;

public final class SdkSharedPrefs {
    private final Map<String, String> prepareErrors = new HashMap<>();
    private String settingError = "";
    private String prevSo = "";

    public boolean getHasChangedLastModified() {
        return false;
    }

    public synchronized void savePrepareError(String coreVersion, EventType eventType) {
        prepareErrors.put(coreVersion, eventType.getEventName());
    }

    public synchronized String readPrepareError(String coreVersion) {
        String error = prepareErrors.get(coreVersion);
        return error == null ? "" : error;
    }

    public synchronized void clearPrepareError() {
        prepareErrors.clear();
    }

    public synchronized void saveSettingError(EventType eventType) {
        settingError = eventType.getEventName();
    }

    public synchronized String readSettingError() {
        return settingError;
    }

    public synchronized void clearSettingError() {
        settingError = "";
    }

    public synchronized String readPrevSo() {
        return prevSo;
    }

    public synchronized void savePrevSo(String soVersion) {
        prevSo = soVersion;
    }

    public void saveReadyLoadInfo(String coreVersion, String coreMd5, String hostAbi) {
    }
}
