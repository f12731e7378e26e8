// Stand-in for the vendor web view SDK's bridge into its kernel (com.bytedance.lynx.webview.glue.ISdkToGlue), part of a
// kernel that is not loaded here (LibraryLoader hands out none).
package com.bytedance.lynx.webview.glue;

public interface ISdkToGlue {
    void ensureFactoryProviderCreated();

    void preInitAwBrowserAsync();
}
