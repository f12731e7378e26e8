// Stand-in for the vendor web view SDK's kernel bridge of glue level 113
// (com.bytedance.lynx.webview.glue.sdk113.ISdkToGlueSdk113): browser pre-init steps and resource preloading, part of a
// kernel that is not loaded here (LibraryLoader hands out none).
package com.bytedance.lynx.webview.glue.sdk113;

import com.bytedance.lynx.webview.glue.ISdkToGlue;

import java.util.Map;

public interface ISdkToGlueSdk113 extends ISdkToGlue {
    void CreateBrowserUITaskExecutor();

    void initAwBrowserDependencies();

    boolean preloadResource(String url, byte[] data, String groupId);

    boolean preloadResourceFromByteArray(String url, String mimeType, byte[] data, String groupId);

    boolean preloadResourceFromLocalPath(String url, Map<String, String> pathMap, String groupId);

    boolean preloadResourceFromNetwork(String key, String[] urls, String groupId);

    boolean removeResourcesByGroupId(String groupId);
}
