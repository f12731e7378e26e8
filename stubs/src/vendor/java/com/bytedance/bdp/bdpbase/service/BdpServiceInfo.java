// Stand-in for the BDP base SDK's service description (com.bytedance.bdp.bdpbase.service.BdpServiceInfo): a service
// known by its name.
package com.bytedance.bdp.bdpbase.service;

public class BdpServiceInfo {
    private final String mServiceName;

    public BdpServiceInfo(String serviceName) {
        mServiceName = serviceName;
    }

    public String getServiceName() {
        return mServiceName;
    }
}
