// Stand-in for the install SDK's request id source (com.bytedance.bdinstall.util.RequestIdGenerator), not in the tree
// and not served by any registry: a fresh random id for each request.
package com.bytedance.bdinstall.util;

import java.util.UUID;

public final class RequestIdGenerator {
    private RequestIdGenerator() {
    }

    public static String getRequestId() {
        return UUID.randomUUID().toString();
    }
}
