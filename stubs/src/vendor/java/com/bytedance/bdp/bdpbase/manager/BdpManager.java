// Stand-in for the BDP base SDK's com.bytedance.bdp.bdpbase.manager.BdpManager: the service registry (interface
// class to implementation) behind CJServiceManager. An unregistered service comes back as null.
package com.bytedance.bdp.bdpbase.manager;

import java.util.concurrent.ConcurrentHashMap;

public final class BdpManager {
    private static final BdpManager INSTANCE = new BdpManager();
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    private BdpManager() {
    }

    public static BdpManager getInst() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    public <T> void registerService(Class<T> service, T serviceImpl) {
        services.put(service != null ? service : serviceImpl.getClass(), serviceImpl);
    }
}
