// Stand-in for the legacy log SDK's core (com.ss.android.common.applog.AppLog): only its log-recovery switch, which
// turns the disaster-recovery frequency limit on and off.
package com.ss.android.common.applog;

public class AppLog {
    private static volatile boolean logRecoverySwitch;

    public static boolean getLogRecoverySwitch() {
        return logRecoverySwitch;
    }

    public static void setLogRecoverySwitch(boolean on) {
        logRecoverySwitch = on;
    }
}
