// Stand-in for the device-security SDK's request tracker (ms.bd.device.RequestTracker, not in the tree): its targets
// and limits are in no file, so it tracks no target and its limits are 0: no path is queued, and a queued report
// puts the pending count over the limit, which clears the queue.
package ms.bd.device;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class RequestTracker {
    private static final RequestTracker INSTANCE = new RequestTracker();

    static final AtomicBoolean inFlight = new AtomicBoolean();
    static final AtomicInteger pendingCount = new AtomicInteger();
    static final Set<String> targets = Collections.emptySet();
    static final int maxPathLength = 0;
    static final int maxPending = 0;

    static RequestTracker getInstance() {
        return INSTANCE;
    }
}
