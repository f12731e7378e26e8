/*
 * Keeps a concurrent set of event names to block, consulted only while enabled; the set can be
 * changed while disabled and takes effect when enabling.
 */
package com.bytedance.applog.filter;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PreFilterHelper {

    private boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Backed by ConcurrentHashMap, so a null name throws when added, removed or looked up.
     */
    private final Set<String> blockSetV3 = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public void addV3BlockList(Set<String> blockList) {
        blockSetV3.addAll(blockList);
    }

    public boolean isV3Block(String eventName) {
        // Disabled means nothing is blocked, whatever the set holds.
        if (!enabled) {
            return false;
        }
        return blockSetV3.contains(eventName);
    }

    public void removeV3BlockList(Set<String> blockList) {
        blockSetV3.removeAll(blockList);
    }

    public void clearV3BlockList() {
        blockSetV3.clear();
    }

}
