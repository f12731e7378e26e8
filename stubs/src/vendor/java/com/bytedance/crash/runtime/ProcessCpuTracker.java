// Stand-in for the crash SDK's CPU tracker (com.bytedance.crash.runtime.ProcessCpuTracker, not in the tree): the
// system is not probed, so the jiffy length is unknown (0).
package com.bytedance.crash.runtime;

public final class ProcessCpuTracker {
    private ProcessCpuTracker() {
    }

    public static final class Sysconf {
        private Sysconf() {
        }

        public static long getJiffyMills() {
            return 0L;
        }
    }
}
