// Stand-in for the log SDK's disaster-recovery gate (com.ss.android.common.applog.DisasterRecovery): after the
// server asks the client to back off, sending stays refused until the given time.
package com.ss.android.common.applog;

public class DisasterRecovery {
    private final long blockedUntilMillis;

    public DisasterRecovery(long blockedUntilMillis) {
        this.blockedUntilMillis = blockedUntilMillis;
    }

    public boolean queryCanSend() {
        return System.currentTimeMillis() >= blockedUntilMillis;
    }
}
