// Stand-in for the vendor crash SDK's report parameters (com.bytedance.crash.ICommonParams), not in the tree and not
// served by any registry.
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface ICommonParams {
    List<String> getPatchInfo();

    Map<String, Integer> getPluginInfo();

    Map<String, Object> getCommonParams();

    String getDeviceId();

    String getSessionId();

    long getUserId();
}
