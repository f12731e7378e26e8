// Stand-in for the vendor HTTP stack's initialiser (com.bytedance.ttnet.TTNetInit), not in the tree and not served by
// any registry. The HTTP stand-in (com.bytedance.retrofit2, over HttpURLConnection) needs no engine start, so the
// init-completed latch is open from the beginning. No host dependency is given here (nothing in the tree implements
// ITTNetDepend), so getMelveRenDepend has none. There is no Cronet kernel to pre-initialise. DOMAIN_HTTPDNS_KEY's value is
// in no file; its one reader (WsUtils) keeps it in a local it never uses, so it holds none.
package com.bytedance.ttnet;

import java.util.concurrent.CountDownLatch;

public final class TTNetInit {
    public static final String DOMAIN_HTTPDNS_KEY = null;
    private static final CountDownLatch INIT_COMPLETED = new CountDownLatch(0);

    private TTNetInit() {
    }

    /** Counted down once the network stack is ready; callers await it before their first request. */
    public static CountDownLatch getInitCompletedLatch() {
        return INIT_COMPLETED;
    }

    public static void preInitCronetKernel() {
    }

    public static ITTNetDepend getMelveRenDepend() {
        return null;
    }
}
