// Stand-in for the BDP base SDK's implementation entry (com.bytedance.bdp.bdpbase.service.BdpServiceImplInfo): the
// implementation class of a service, named by its class name, and its priority.
package com.bytedance.bdp.bdpbase.service;

public class BdpServiceImplInfo {
    private final Class<?> mService;
    private final int mPriority;

    public BdpServiceImplInfo(Class<?> service, int priority) {
        mService = service;
        mPriority = priority;
    }

    public Class<?> getService() {
        return mService;
    }

    public String getServiceName() {
        return mService.getName();
    }

    public int getPriority() {
        return mPriority;
    }
}
