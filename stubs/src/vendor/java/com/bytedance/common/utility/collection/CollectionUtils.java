// Stand-in for the common utility library's collection helper (com.bytedance.common.utility.collection.CollectionUtils),
// not in the tree and not served by any registry: whether a collection is null or empty.
package com.bytedance.common.utility.collection;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
