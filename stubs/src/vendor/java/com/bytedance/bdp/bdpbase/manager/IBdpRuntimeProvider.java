// Stand-in for the BDP base SDK's runtime provider (com.bytedance.bdp.bdpbase.manager.IBdpRuntimeProvider): the
// apps, service implementations (by service class name), services and plug-in providers that a host or plug-in
// brings to the service manager.
package com.bytedance.bdp.bdpbase.manager;

import com.bytedance.bdp.bdpbase.core.IBdpApp;
import com.bytedance.bdp.bdpbase.service.BdpServiceImplInfo;
import com.bytedance.bdp.bdpbase.service.BdpServiceInfo;

import java.util.List;
import java.util.Map;

public interface IBdpRuntimeProvider {
    List<Class<? extends IBdpApp>> getBdpApps();

    Map<String, BdpServiceImplInfo> getServiceClassMap();

    List<BdpServiceInfo> getServiceList();

    Map<String, String> getPluginRuntimeProvider();
}
