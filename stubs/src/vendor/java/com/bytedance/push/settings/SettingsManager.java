// Stand-in for the push SDK's settings registry (com.bytedance.push.settings.SettingsManager), not in the tree and not
// served by any registry: one settings object per interface, in memory. Each keeps what its setX members are given and
// answers getX with it, or with the plain nothing (null, 0, false) until set: the push server's settings never arrive.
package com.bytedance.push.settings;

import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SettingsManager {
    private static final Map<Class<?>, Object> SETTINGS = new ConcurrentHashMap<>();

    private SettingsManager() {
    }

    public static <T> T obtain(Context context, Class<T> type) {
        return type.cast(SETTINGS.computeIfAbsent(type, SettingsManager::newSettings));
    }

    private static Object newSettings(Class<?> type) {
        Map<String, Object> values = new ConcurrentHashMap<>();
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.startsWith("set") && args != null && args.length == 1) {
                if (args[0] == null) {
                    values.remove(name.substring(3));
                } else {
                    values.put(name.substring(3), args[0]);
                }
                return null;
            }
            Object value = values.get(name.startsWith("get") ? name.substring(3) : name);
            if (value != null) {
                return value;
            }
            Class<?> returnType = method.getReturnType();
            return returnType == long.class ? (Object) 0L : returnType == int.class ? (Object) 0
                    : returnType == boolean.class ? (Object) false : null;
        });
    }
}
