// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.paymentbasis.CJPayBaseSessionManager: the sessions of
// one pay channel that are still waiting for their result.
package com.android.ttcjpaysdk.base.paymentbasis;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class CJPayBaseSessionManager {
    protected final Set<CJPaySession> sessions = new CopyOnWriteArraySet<>();

    public void addSession(CJPaySession session) {
        sessions.add(session);
    }

    public void endSession(CJPaySession session) {
        sessions.remove(session);
    }
}
