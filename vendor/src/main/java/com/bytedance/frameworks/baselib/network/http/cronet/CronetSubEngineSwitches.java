/*
 * Holds process-wide switches that decide whether a request goes to a Cronet sub engine. update
 * replaces all five values from a config source; each lives in an atomic or volatile field so
 * readers on any thread see the latest write without locking. decideUseSubEngine combines the
 * global switch, a per-call force flag and an exact-match host whitelist taken from the request
 * URI.
 */
package com.bytedance.frameworks.baselib.network.http.cronet;

import com.bytedance.common.utility.Logger;
import com.bytedance.retrofit2.client.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Central holder for CronetSubEngine enablement switches and whitelist.
 * Updated via update().
 */
public class CronetSubEngineSwitches {
    private static final AtomicBoolean sEnableSubEngine = new AtomicBoolean(false);
    private static final AtomicBoolean sLazyInitSubEngine = new AtomicBoolean(false);
    private static final AtomicBoolean sPreInitSubEngine = new AtomicBoolean(false);

    /**
     * Kept at zero or more by update; the getter clamps again.
     */
    private static volatile int sPreInitSubDelayMs = 0;

    // default immutable empty list
    private static volatile List<String> sSubEngineHostList = Collections.emptyList();

    public static void update(boolean enableSubEngine,
                              boolean lazyInitSubEngine,
                              boolean preInitSubEngine,
                              List<String> subEngineHostList,
                              int preInitSubDelayMs) {
        sEnableSubEngine.set(enableSubEngine);
        if (Logger.debug()) {
            Logger.d("CronetSubEngineSwitches", "update sLazyInitSubEngine? " + lazyInitSubEngine);
        }
        sLazyInitSubEngine.set(lazyInitSubEngine);
        sPreInitSubEngine.set(preInitSubEngine);
        // Negative delays become 0, e.g. -100 is stored as 0.
        sPreInitSubDelayMs = Math.max(0, preInitSubDelayMs);
        // Null or empty lists map to the shared empty list; otherwise a read-only copy is stored,
        // so later changes to the caller's list have no effect.
        if (subEngineHostList == null || subEngineHostList.isEmpty()) {
            sSubEngineHostList = Collections.emptyList();
        } else {
            sSubEngineHostList = Collections.unmodifiableList(new ArrayList<>(subEngineHostList));
        }
    }

    public static boolean isEnableSubEngine() {
        return sEnableSubEngine.get();
    }

    public static boolean isLazyInitSubEngine() {
        return sLazyInitSubEngine.get();
    }

    public static boolean isPreInitSubEngine() {
        return sPreInitSubEngine.get();
    }

    public static int getPreInitSubDelayMs() {
        return Math.max(0, sPreInitSubDelayMs);
    }

    /**
     * Decide whether to use SubEngine.
     * @param request request to check (may be null)
     * @param enableSubEngine forces the SubEngine when true (false means don't force)
     */
    public static boolean decideUseSubEngine(Request request, boolean enableSubEngine) {
        // The global switch wins over the force flag: when it is off, even enableSubEngine true
        // gives false.
        if (!isEnableSubEngine()) {
            return false;
        }
        if (enableSubEngine) {
            return true;
        }

        // Reads the volatile field once so the checks below work on one list even if update runs
        // concurrently.
        List<String> hostList = sSubEngineHostList;
        if (request == null || hostList.isEmpty()) {
            return false;
        }
        try {
            String host = null;
            if (request.getUri() != null) {
                host = request.getUri().getHost();
            }
            if (host == null) {
                return false;
            }
            // Exact, case-sensitive match with no suffix or wildcard rules: with a whitelist of
            // "api.test", host "api.test" gives true while "API.test" or "x.api.test" gives false.
            return hostList.contains(host);
        } catch (Throwable t) {
            // any unexpected problem should not break request flow.
            return false;
        }
    }
}
