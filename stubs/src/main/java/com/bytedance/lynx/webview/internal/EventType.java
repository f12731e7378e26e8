// Stand-in for the vendor web view SDK's event types (com.bytedance.lynx.webview.internal.EventType): the load,
// prepare and setting outcomes its failure recorder reports; their event names are in no file, so each reports its
// own name.
package com.bytedance.lynx.webview.internal;

public enum EventType {
    LOAD_SUCCESS,
    PREPARE_SUCCESS,
    SETTING_SUCCESS,
    PREPARE_DOWNLOAD_LOCK_FAILED,
    PREPARE_SETTING_NO_NEED,
    PREPARE_ABI_CHECK_FAILED,
    PREPARE_DOWNLOAD_CDN_LIMITED,
    PREPARE_DOWNLOAD_SDK_RUNNING,
    PREPARE_DOWNLOAD_SDK_FAILED,
    PREPARE_DOWNLOAD_APP_RUNNING,
    PREPARE_DOWNLOAD_APP_FAILED;

    public String getEventName() {
        return name();
    }
}
