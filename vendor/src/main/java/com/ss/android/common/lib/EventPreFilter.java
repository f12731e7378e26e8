/*
 * Decides whether an event name may pass, returning true to keep it. Checks apply only while the
 * static state is non-zero and equals the caller's state; then an allow-list filter can accept
 * early, and the AppLog global and client filters can each reject.
 */
package com.ss.android.common.lib;

import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.filter.AbstractEventFilter;

public class EventPreFilter {
    private static AllowFilter sAllowFilter;
    private static int sState = 0;

    public interface AllowFilter {
        boolean filter(String str);
    }

    public static void setAllowFilter(AllowFilter allowFilter) {
        sAllowFilter = allowFilter;
    }

    public static void setsState(int state) {
        sState = state;
    }

    // Filtering only applies when a state is configured and matches the given one
    public static boolean filterEventName(int state, String eventName) {
        // The static fields are copied to locals once, so a concurrent setter cannot change them
        // partway through one check.
        int currentState = sState;
        // For example, a configured state of 2 with a caller state of 1 passes without any checks.
        if (currentState == 0 || state != currentState) {
            return true;
        }
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        AllowFilter allowFilter = sAllowFilter;
        // An allow-list match returns true before the AppLog filters run, so those filters cannot
        // reject it.
        if (allowFilter != null && allowFilter.filter(eventName)) {
            return true;
        }
        AbstractEventFilter eventFilter = AppLog.getEventFilter();
        if (eventFilter != null && !eventFilter.filter(eventName, null)) {
            return false;
        }
        AbstractEventFilter eventFilterFromClient = AppLog.getEventFilterFromClient();
        // With no client filter, a name that got this far is kept.
        return eventFilterFromClient == null || eventFilterFromClient.filter(eventName, null);
    }
}
