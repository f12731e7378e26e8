// Stand-in for the KMP base SDK's service locator (com.bytedance.kmp.spi): platform code puts an implementation
// of each service interface, shared KMP code gets it by interface.
package com.bytedance.kmp.spi

import kotlin.reflect.KClass

interface IKmpService

object KmpServiceManager {
    private val services = LinkedHashMap<KClass<*>, MutableList<Any>>()

    fun init() {}

    @Synchronized
    fun <T : Any> put(clazz: KClass<T>, service: T) {
        services.getOrPut(clazz) { mutableListOf() }.add(0, service)
    }

    @Synchronized
    fun <T : Any> get(clazz: KClass<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return services[clazz]?.firstOrNull() as T?
    }

    @Synchronized
    fun <T : Any> getAll(clazz: KClass<T>): List<T>? {
        @Suppress("UNCHECKED_CAST")
        return services[clazz]?.toList() as List<T>?
    }
}
