/*
 * Maps method names to AIBridgeMethod classes and builds a fresh instance on each lookup. register
 * resolves the name through MethodRegistryCache and caches the class's annotations.
 */
package com.bytedance.ai.bridge.core

import com.bytedance.ai.bridge.ContainerType
import java.util.concurrent.ConcurrentHashMap

open class AIBridgeMethodSeeker : IMethodSeeker {
    private val methods = ConcurrentHashMap<String, Class<out AIBridgeMethod>>()

    fun register(clazz: Class<out AIBridgeMethod>) {
        val name = MethodRegistryCache.find(clazz)
        // An empty resolved name throws IllegalArgumentException; a repeated name replaces the
        // earlier class.
        require(name.isNotEmpty()) { "Cannot resolve bridge method name for ${clazz.name}" }
        methods[name] = clazz
        BridgeAnnotationCache.cacheAIBridgeAnnotation(clazz)
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun seekMethod(methodName: String, aiContainerType: ContainerType): AIBridgeMethod? {
        if (methodName.isEmpty()) {
            return null
        }
        var method: AIBridgeMethod? = null
        methods[methodName]?.let {
            method = it.newInstance()
        }

        return method
    }
}
