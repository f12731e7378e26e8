// Stand-in for the Cronet kernel's frontier connection (com.melveren.org.chromium.net.impl.TTFrontierConnection), not in
// the tree and not served by any registry. Its handshake and private-protocol framing are in no file and there is no
// Cronet kernel here: a connection never connects. Starting one reports ERROR_NO_KERNEL (no code of the kernel's is
// known: one the state adapter passes through unmapped) to its callback on its executor; nothing is sent.
package com.melveren.org.chromium.net.impl;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class TTFrontierConnection {
    public static final int ERROR_NO_KERNEL = -2;

    private final List<String> urls;
    private final BaseFrontierCallback callback;
    private final Executor executor;

    private TTFrontierConnection(List<String> urls, BaseFrontierCallback callback, Executor executor) {
        this.urls = urls;
        this.callback = callback;
        this.executor = executor;
    }

    public static Builder create(List<String> urls, int appId, int fpId, int appVersionCode, long deviceId, String appKey) {
        return new Builder(urls);
    }

    public void startConnection() {
        executor.execute(() -> callback.onConnectionError(this, ERROR_NO_KERNEL, urls.get(0), "no Cronet kernel"));
    }

    public void stopConnection() {
    }

    public void destroyConnection() {
    }

    public boolean isConnected() {
        return false;
    }

    public void reportAppStateChange(boolean isBackground) {
    }

    public void sendMessage(int serviceId, String[] headers, ByteBuffer data) {
    }

    /** Keeps only the URLs: with no kernel to hand them to, the builder keeps none of the connection's settings. */
    public static class Builder {
        private final List<String> urls;

        Builder(List<String> urls) {
            this.urls = urls;
        }

        public void installId(long installId) {
        }

        public void sessionId(String sessionId) {
        }

        public void uniqueServiceIdList(List<String> serviceIds) {
        }

        public void proxy(boolean proxy) {
        }

        public void headers(Map<String, String> headers) {
        }

        public void params(Map<String, String> params) {
        }

        public TTFrontierConnection build(CronetUrlRequestContext engine, BaseFrontierCallback callback, Executor executor) {
            return new TTFrontierConnection(urls, callback, executor);
        }
    }

    public abstract static class BaseFrontierCallback {
        public abstract void onMessageReceived(TTFrontierConnection connection, int messageServiceId, ByteBuffer buffer,
                Map<String, String> headers, boolean isPPDirect);

        public abstract void onConnectionStateChanged(TTFrontierConnection connection, int newState, String link, String desc);

        public abstract void onAllServiceReady(TTFrontierConnection connection, boolean isPPDirect);

        public abstract void onConnectionMode(TTFrontierConnection connection, int mode);

        public abstract void onConnectionError(TTFrontierConnection connection, int errorCode, String url, String errorMsg);
    }
}
