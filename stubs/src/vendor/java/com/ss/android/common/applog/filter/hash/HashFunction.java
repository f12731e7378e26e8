// Stand-in for the legacy AppLog SDK's event-name hash (com.ss.android.common.applog.filter.hash.HashFunction),
// used to look names up in a sampled bit map.
package com.ss.android.common.applog.filter.hash;

public interface HashFunction {
    long hash(String value);
}
