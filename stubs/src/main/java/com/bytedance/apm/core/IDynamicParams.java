// Stand-in for the vendor performance-monitoring SDK's per-event parameters (com.bytedance.apm.core.IDynamicParams),
// not in the tree and not served by any registry.
package com.bytedance.apm.core;

import java.util.Map;

public interface IDynamicParams {
    Map<String, String> getCommonParams();

    String getSessionId();

    long getUid();
}
