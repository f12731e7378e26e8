// Stand-in for the vendor deep-link SDK's host dependency (com.bytedance.ug.sdk.deeplink.IZlinkDepend), not in the tree
// and not served by any registry: what the host tells the SDK and how it takes a resolved link.
package com.bytedance.ug.sdk.deeplink;

import org.json.JSONObject;

import java.util.List;

public interface IZlinkDepend {
    String getAppId();

    String getDeviceId();

    boolean isConfirmedPrivacy();

    void onEvent(String eventName, JSONObject params);

    /** The custom URI schemes that are the app's own links. */
    List<String> getSchemeList();

    List<String> getDeepLinkActivities();

    boolean dealWithSchema(String scheme);

    boolean dealWithClipboard(boolean success, String scheme, boolean fromDevicePrint);

    void monitorEvent(String serviceName, JSONObject status, JSONObject metric, JSONObject extra);

    long delayMillis();

    long getUpdateVersionCode();

    boolean settingsRefactorEnable();

    void log(int logLevel, String tag, String message, Throwable error);
}
