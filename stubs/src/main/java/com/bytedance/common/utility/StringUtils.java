// Stand-in for the vendor utility library's string helpers (com.bytedance.common.utility.StringUtils), not in the tree and
// not served by any registry.
package com.bytedance.common.utility;

public final class StringUtils {
    private StringUtils() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
