// Stand-in for the service registry (ServiceManager): finds the implementation of a service interface through
// java.util.ServiceLoader (META-INF/services), keeping the first one found; null when none is declared.
package com.bytedance.news.common.service.manager

import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap

object ServiceManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun <T> getService(clazz: Class<T>): T? {
        services[clazz]?.let { return clazz.cast(it) }
        val found = ServiceLoader.load(clazz, clazz.classLoader).firstOrNull() ?: return null
        return clazz.cast(services.putIfAbsent(clazz, found) ?: found)
    }
}
