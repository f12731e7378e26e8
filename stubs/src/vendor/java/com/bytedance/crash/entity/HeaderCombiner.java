// Stand-in for the crash SDK's header combiner (com.bytedance.crash.entity.HeaderCombiner, not in the tree): no
// coredump service is known and there are no extra filters to add.
package com.bytedance.crash.entity;

import org.json.JSONObject;

public final class HeaderCombiner {
    private HeaderCombiner() {
    }

    public static boolean getBytestCoreInfoFlag() {
        return false;
    }

    public static void expandFilter(JSONObject body) {
    }
}
