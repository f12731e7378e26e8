// Stand-in for the vendor web view SDK's cloud settings (com.bytedance.lynx.webview.internal.Setting): no settings are
// fetched here (there is no engine to configure), so every key reads as unset.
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
}
