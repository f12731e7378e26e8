// Stand-in for the vendor web view SDK's cloud settings (com.bytedance.lynx.webview.internal.Setting): no settings are
// fetched here (there is no engine to configure), so every key reads as unset (its default, or "", false, 0), and no prepare is retried.
package com.bytedance.lynx.webview.internal;

public final class Setting {
    private static final Setting INSTANCE = new Setting();

    private Setting() {
    }

    public static Setting getInstance() {
        return INSTANCE;
    }

    public boolean getBooleanByKey(String key) {
        return false;
    }

    public boolean getBooleanByKey(String key, boolean defaultValue) {
        return defaultValue;
    }

    public String getStringByKey(String key) {
        return "";
    }

    public String getStringByKey(String key, String defaultValue) {
        return defaultValue;
    }

    public int getIntByKey(String key, int defaultValue) {
        return defaultValue;
    }

    public boolean enablePrepareRetry() {
        return false;
    }

    public int prepareRetryMaxCount() {
        return 0;
    }

    public int downloadEscape() {
        return 0;
    }

    public int preDownloadEscape() {
        return 0;
    }

    public static boolean isDownloadNoDelay() {
        return false;
    }
}
