// Stand-in for the push SDK's settings instance cache (com.bytedance.push.settings.InstanceCache): one object per class,
// built by the creator the first time it is asked for (a null from the creator is not kept).
package com.bytedance.push.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InstanceCache {
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private InstanceCache() {
    }

    public static <T> T obtain(Class<T> clazz, InstanceCreator creator) {
        return clazz.cast(INSTANCES.computeIfAbsent(clazz, creator::create));
    }
}
