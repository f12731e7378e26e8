// Stand-in for the vendor web view SDK's host-information hook (com.bytedance.lynx.webview.internal.AppInfoGetter),
// not in the tree and not served by any registry.
package com.bytedance.lynx.webview.internal;

public interface AppInfoGetter {
    AppInfo getAppInfo();

    AppInfo getMinimumAppInfo();
}
