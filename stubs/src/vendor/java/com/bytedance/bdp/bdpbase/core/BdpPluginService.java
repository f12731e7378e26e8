// Stand-in for the BDP base SDK's plug-in service (com.bytedance.bdp.bdpbase.core.BdpPluginService): whether a
// plug-in is ready and the classes it loads.
package com.bytedance.bdp.bdpbase.core;

import com.bytedance.bdp.bdpbase.service.IBdpService;

public interface BdpPluginService extends IBdpService {
    boolean isPluginReady(String pluginName);

    Class<?> loadPluginClass(String pluginName, String className) throws ClassNotFoundException;
}
