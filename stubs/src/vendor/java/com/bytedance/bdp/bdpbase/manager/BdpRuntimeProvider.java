// Stand-in for the BDP base SDK's host runtime provider (com.bytedance.bdp.bdpbase.manager.BdpRuntimeProvider), which
// the SDK's build step writes from the host's annotated apps and services. No such step runs here, so the host brings
// no apps, services or plug-ins: services come from registerService.
package com.bytedance.bdp.bdpbase.manager;

import com.bytedance.bdp.bdpbase.core.IBdpApp;
import com.bytedance.bdp.bdpbase.service.BdpServiceImplInfo;
import com.bytedance.bdp.bdpbase.service.BdpServiceInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BdpRuntimeProvider implements IBdpRuntimeProvider {
    @Override
    public List<Class<? extends IBdpApp>> getBdpApps() {
        return Collections.emptyList();
    }

    @Override
    public Map<String, BdpServiceImplInfo> getServiceClassMap() {
        return Collections.emptyMap();
    }

    @Override
    public List<BdpServiceInfo> getServiceList() {
        return Collections.emptyList();
    }

    @Override
    public Map<String, String> getPluginRuntimeProvider() {
        return Collections.emptyMap();
    }
}
