/*
 * Resolves a method class to the name its no-arg instance reports and caches it per class; if
 * creating the instance or calling getName throws, the result is an empty string.
 */
package com.bytedance.ai.bridge.core

import java.util.concurrent.ConcurrentHashMap

internal object MethodRegistryCache {
    private val cache: MutableMap<Class<out AIBridgeMethod>, String> = ConcurrentHashMap()

    fun find(clazz: Class<out AIBridgeMethod>): String {
        return kotlin.runCatching {
            val result = cache[clazz] ?: let {
                val m = clazz.newInstance()
                cache[clazz] = m.getName()
                m.getName()
            }
            result
        }.getOrNull() ?: ""
    }
}
