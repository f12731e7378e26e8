// Stand-in for the vendor HTTP stack's initialiser (com.bytedance.ttnet.TTNetInit), not in the tree and not served by
// any registry. The HTTP stand-in (com.bytedance.retrofit2, over HttpURLConnection) needs no engine start, so the
// init-completed latch is open from the beginning. No host dependency is given here (nothing in the tree implements
// ITTNetDepend), so getMelveRenDepend has none.
package com.bytedance.ttnet;

import java.util.concurrent.CountDownLatch;

public final class TTNetInit {
    private static final CountDownLatch INIT_COMPLETED = new CountDownLatch(0);

    private TTNetInit() {
    }

    /** Counted down once the network stack is ready; callers await it before their first request. */
    public static CountDownLatch getInitCompletedLatch() {
        return INIT_COMPLETED;
    }

    public static ITTNetDepend getMelveRenDepend() {
        return null;
    }
}
