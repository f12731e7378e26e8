// Stand-in for the vendor security SDK's manager (com.bytedance.mobsec.metasec.ml.MSManager), not in the tree and not
// served by any registry. Plain stand-in: it keeps the device, install and session ids it is given and logs the
// scenes reported (those the compliance rule allows); nothing is sent.
package com.bytedance.mobsec.metasec.ml;

import android.util.Log;

public final class MSManager {
    private final MSConfig config;
    private volatile String deviceId;
    private volatile String installId;
    private volatile String sessionId;

    MSManager(MSConfig config) {
        this.config = config;
    }

    public void setDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstallID(String installId) {
        this.installId = installId;
    }

    public void setSessionID(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDeviceID() {
        return deviceId;
    }

    public String getInstallID() {
        return installId;
    }

    public String getSessionID() {
        return sessionId;
    }

    public void report(String scene) {
        if (config.complianceScene != null && !config.complianceScene.isComplianceScene(scene)) {
            return;
        }
        Log.d("MSManager", "report " + scene + " did=" + deviceId + " iid=" + installId);
    }
}
