// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.CJPayServiceManager: a registry of service
// implementations by interface. Nothing is registered unless the host registers it, so a lookup answers null.
package com.android.ttcjpaysdk.base.service

import java.util.concurrent.ConcurrentHashMap

class CJPayServiceManager private constructor() {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> registerIService(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    fun <T> getIService(clazz: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return services[clazz] as T?
    }

    /** The same registry; the SDK's second lookup path for services registered late. */
    fun <T> getIServiceV2(clazz: Class<T>): T? = getIService(clazz)

    companion object {
        private val instance = CJPayServiceManager()

        @JvmStatic
        fun getInstance(): CJPayServiceManager = instance
    }
}
