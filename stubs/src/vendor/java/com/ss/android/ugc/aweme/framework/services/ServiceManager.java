// Stand-in for the SPI service framework's registry (com.ss.android.ugc.aweme.framework.services.ServiceManager): a
// service is the first implementation java.util.ServiceLoader finds for its interface, created once; none gives null.
package com.ss.android.ugc.aweme.framework.services;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static ServiceManager get() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> clazz) {
        Object service = mServices.get(clazz);
        if (service == null) {
            Iterator<T> found = ServiceLoader.load(clazz, clazz.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            service = mServices.computeIfAbsent(clazz, c -> found.next());
        }
        return clazz.cast(service);
    }
}
