/*
 * Blocks events whose name the inherited name check matches, and parameters whose key appears in
 * the given block set. The two shorter constructors pass null sampling data, a null hash function
 * and non-regular matching to the full one.
 */
package com.ss.android.common.applog.filter;

import com.ss.android.common.applog.filter.hash.HashFunction;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 事件屏蔽过滤器
 */
public class BlockEventFilter extends AbstractEventFilter {
    public BlockEventFilter(HashSet<String> blockEventName, HashMap<String, HashSet<String>> blockEventParam) {
        this(blockEventName, blockEventParam, null, null, false);
    }

    public BlockEventFilter(HashSet<String> blockEventName,
                     HashMap<String, HashSet<String>> blockEventParam,
                     long[] sampleMap, HashFunction hashFunction) {
        this(blockEventName, blockEventParam, sampleMap, hashFunction, false);
    }

    public BlockEventFilter(HashSet<String> blockEventName,
                     HashMap<String, HashSet<String>> blockEventParam,
                     long[] sampleMap, HashFunction hashFunction,
                     boolean isRegular) {
        super(blockEventName, blockEventParam, sampleMap, hashFunction, isRegular);
    }

    @Override
    public boolean interceptEventName(String eventName) {
        // The decision is delegated entirely to the base class lookup.
        return containsEventName(eventName);
    }

    @Override
    public boolean interceptEventParam(HashSet<String> blockParam, String key) {
        // Uses an exact, case-sensitive key lookup; the isRegular setting plays no part here.
        return blockParam.contains(key);
    }
}
