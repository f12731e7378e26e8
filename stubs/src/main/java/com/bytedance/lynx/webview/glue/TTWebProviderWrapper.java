// Stand-in for the vendor web view SDK's kernel provider wrapper (com.bytedance.lynx.webview.glue.TTWebProviderWrapper),
// part of a kernel that is not loaded here (LibraryLoader hands out none).
package com.bytedance.lynx.webview.glue;

public interface TTWebProviderWrapper {
    void ensureFactoryProviderCreated();
}
