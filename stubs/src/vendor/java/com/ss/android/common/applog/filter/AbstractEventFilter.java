// Stand-in for the legacy AppLog SDK's event filter (com.ss.android.common.applog.filter.AbstractEventFilter): an
// event passes unless its name is intercepted; for a passing event, the params the subclass intercepts are removed.
// A name is found in the bit map when a sample map and hash are given, else by regular expression or exact name.
package com.ss.android.common.applog.filter;

import com.ss.android.common.applog.filter.hash.HashFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public abstract class AbstractEventFilter {
    private final HashSet<String> eventNames;
    private final HashMap<String, HashSet<String>> eventParams;
    private final long[] sampleMap;
    private final HashFunction hashFunction;
    private final boolean isRegular;

    public AbstractEventFilter(HashSet<String> eventNames, HashMap<String, HashSet<String>> eventParams,
                               long[] sampleMap, HashFunction hashFunction, boolean isRegular) {
        this.eventNames = eventNames != null ? eventNames : new HashSet<>();
        this.eventParams = eventParams != null ? eventParams : new HashMap<>();
        this.sampleMap = sampleMap;
        this.hashFunction = hashFunction;
        this.isRegular = isRegular;
    }

    public abstract boolean interceptEventName(String eventName);

    public abstract boolean interceptEventParam(HashSet<String> params, String key);

    protected boolean containsEventName(String eventName) {
        if (eventName == null) {
            return false;
        }
        if (sampleMap != null && sampleMap.length > 0 && hashFunction != null) {
            long bit = Math.floorMod(hashFunction.hash(eventName), (long) sampleMap.length * 64);
            return (sampleMap[(int) (bit / 64)] & (1L << (bit % 64))) != 0;
        }
        if (isRegular) {
            for (String pattern : eventNames) {
                if (eventName.matches(pattern)) {
                    return true;
                }
            }
            return false;
        }
        return eventNames.contains(eventName);
    }

    /** True when the event may be sent; params may lose intercepted keys. */
    public boolean filter(String eventName, JSONObject params) {
        if (interceptEventName(eventName)) {
            return false;
        }
        HashSet<String> blocked = eventParams.get(eventName);
        if (params != null && blocked != null) {
            List<String> drop = new ArrayList<>();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (interceptEventParam(blocked, key)) {
                    drop.add(key);
                }
            }
            for (String key : drop) {
                params.remove(key);
            }
        }
        return true;
    }
}
