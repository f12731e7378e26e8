// Stand-in for the network engine's I/O failure (com.bytedance.frameworks.baselib.network.http.cronet.impl
// .CronetIOException), not in the tree and not served by any registry: it keeps the engine's request log it is given
// (there is no engine here, so nothing raises one).
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    private final String requestLog;

    public CronetIOException(String requestLog) {
        this.requestLog = requestLog;
    }

    public String getRequestLog() {
        return requestLog;
    }
}
