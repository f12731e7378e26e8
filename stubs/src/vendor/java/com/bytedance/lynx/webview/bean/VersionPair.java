// Stand-in for the web view SDK's kernel version record (com.bytedance.lynx.webview.bean.VersionPair): a core version
// and its md5; the engine's compile marker is in no file and no kernel is compiled here, so none counts as compiled.
package com.bytedance.lynx.webview.bean;

public class VersionPair {
    private final String coreVersion;
    private final String coreMd5;

    public VersionPair(String coreVersion, String coreMd5) {
        this.coreVersion = coreVersion;
        this.coreMd5 = coreMd5;
    }

    public String getCoreVersion() {
        return coreVersion;
    }

    public String getCoreMd5() {
        return coreMd5;
    }

    public boolean checkHasDexFileCompiled() {
        return false;
    }
}
