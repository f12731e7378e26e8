// Stand-in for the vendor account SDK (com.bytedance.sdk.account.platform.onekey.OnekeyLoginConfig); the real SDK is not in the tree and no registry serves it.
// Sign-in stand-in: a code sent to a number (AccountStandIn) signs its account in; one-key and third-party sign-in fail (no SIM, no authorising app).
package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

/** Carrier app ids for one-key login, read from the listener's JSON when it gives one. */
public class OnekeyLoginConfig {
    private final OLGetConfigListener listener;
    private CMSettingConfig cmSettingConfig;
    private CTSettingConfig ctSettingConfig;
    private CUSettingConfig cuSettingConfig;

    private IOnekeyMonitor monitor;

    public OnekeyLoginConfig(OLGetConfigListener listener) {
        this.listener = listener;
    }

    /** A config that reports its events to the monitor and has no carrier settings of its own. */
    public OnekeyLoginConfig(IOnekeyMonitor monitor) {
        this.listener = null;
        this.monitor = monitor;
    }

    public IOnekeyMonitor getMonitor() {
        return monitor;
    }

    /** Reads the carrier settings; with no listener config every carrier id stays empty. */
    public OnekeyLoginConfig getDefault(boolean debug) {
        JSONObject json = listener == null ? null : listener.getConfig();
        cmSettingConfig = new CMSettingConfig(json == null ? "" : json.optString("cm_app_id"));
        ctSettingConfig = new CTSettingConfig(json == null ? "" : json.optString("ct_app_key"));
        cuSettingConfig = new CUSettingConfig(json == null ? "" : json.optString("cu_app_id"));
        return this;
    }

    /** Sets the China Mobile app id (its key is not kept: nothing signs in here). */
    public OnekeyLoginConfig setCMSetting(String appId, String appKey) {
        cmSettingConfig = new CMSettingConfig(appId);
        return this;
    }

    /** Sets the China Telecom app key. */
    public OnekeyLoginConfig setCTSetting(String appId, String appKey) {
        ctSettingConfig = new CTSettingConfig(appKey);
        return this;
    }

    /** Sets the China Unicom app id. */
    public OnekeyLoginConfig setCUSetting(String appKey, String appId) {
        cuSettingConfig = new CUSettingConfig(appId);
        return this;
    }

    public CMSettingConfig getCMSettingConfig() {
        return cmSettingConfig;
    }

    public CTSettingConfig getCTSettingConfig() {
        return ctSettingConfig;
    }

    public CUSettingConfig getCUSettingConfig() {
        return cuSettingConfig;
    }

    public static class CMSettingConfig {
        public final String mCMAppId;

        CMSettingConfig(String appId) {
            mCMAppId = appId;
        }
    }

    public static class CTSettingConfig {
        public final String mCTAppKey;

        CTSettingConfig(String appKey) {
            mCTAppKey = appKey;
        }
    }

    public static class CUSettingConfig {
        public final String mCUAppId;

        CUSettingConfig(String appId) {
            mCUAppId = appId;
        }
    }
}
