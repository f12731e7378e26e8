// Stand-in for the web view SDK's kernel unpacker (com.bytedance.lynx.webview.preparation.DecompressManager): the
// kernel's archive layout is in no file and no kernel is downloaded here, so unpacking fails.
package com.bytedance.lynx.webview.preparation;

public final class DecompressManager {
    private DecompressManager() {
    }

    public static DecompressManager create(LibraryPreparerNG libraryPreparer) {
        return new DecompressManager();
    }

    public boolean decompress() {
        return false;
    }
}
