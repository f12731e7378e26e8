// Stand-in for the web view SDK's ad-block client (com.bytedance.lynx.webview.adblock.TTAdblockClient): no ad-block
// engine and so no content-security allow list is loaded here; no URL matches it.
package com.bytedance.lynx.webview.adblock;

public final class TTAdblockClient {
    private static final TTAdblockClient INSTANCE = new TTAdblockClient();

    private TTAdblockClient() {
    }

    public static TTAdblockClient getInstance() {
        return INSTANCE;
    }

    public boolean doesMatchCSWhitelist(String url, String host) {
        return false;
    }
}
