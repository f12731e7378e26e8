// Stand-in for the vendor web view SDK's log callback (com.bytedance.lynx.webview.internal.LogExCallback), not in the
// tree and not served by any registry.
package com.bytedance.lynx.webview.internal;

public interface LogExCallback {
    void onLogExd(String tag, String message);

    void onLogExi(String tag, String message);

    void onLogExe(String tag, String message);
}
