/*
 * Process-wide holder of the four device-register monitors. getInstance() builds it lazily with
 * double-checked locking, and the constructor creates each monitor once. So every caller that goes
 * through the getters records into and reports from the same objects. DrActiveResultMonitor relies
 * on this to read the timing and scene set on the shared DrRegisterResultMonitor.
 */
package com.ss.android.deviceregister.monitor;

import com.ss.android.deviceregister.monitor.impl.DrActiveResultMonitor;
import com.ss.android.deviceregister.monitor.impl.DrDIDMonitor;
import com.ss.android.deviceregister.monitor.impl.DrRegisterParamMonitor;
import com.ss.android.deviceregister.monitor.impl.DrRegisterResultMonitor;

public class MonitorManager {

    /**
     * volatile, so a thread that sees a non-null reference also sees the fully built monitors.
     */
    private static volatile MonitorManager instance = null;

    private final DrRegisterResultMonitor drRegisterResultMonitor;
    private final DrActiveResultMonitor drActiveResultMonitor;
    private final DrRegisterParamMonitor drRegisterParamMonitor;
    private final DrDIDMonitor drDIDMonitor;

    private MonitorManager() {
        drRegisterResultMonitor = new DrRegisterResultMonitor();
        drActiveResultMonitor = new DrActiveResultMonitor();
        drRegisterParamMonitor = new DrRegisterParamMonitor();
        drDIDMonitor = new DrDIDMonitor();
    }

    public static MonitorManager getInstance() {
        if (instance == null) {
            synchronized (MonitorManager.class) {
                if (instance == null) {
                    instance = new MonitorManager();
                }
            }
        }
        return instance;
    }

    public DrRegisterResultMonitor getDrRegisterResultMonitor() {
        return drRegisterResultMonitor;
    }

    public DrActiveResultMonitor getDrActiveResultMonitor() {
        return drActiveResultMonitor;
    }

    public DrRegisterParamMonitor getDrRegisterParamMonitor() {
        return drRegisterParamMonitor;
    }

    public DrDIDMonitor getDrDIDMonitor() {
        return drDIDMonitor;
    }
}
