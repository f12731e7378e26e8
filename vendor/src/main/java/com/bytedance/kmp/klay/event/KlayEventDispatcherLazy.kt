/*
 * Caches the dispatcher built by factory on the first read of value, so later reads return that
 * same instance.
 */
package com.bytedance.kmp.klay.event

import kotlin.Lazy

class KlayEventDispatcherLazy(val factory: () -> EventDispatcher) : Lazy<EventDispatcher> {

    internal var cached: EventDispatcher? = null

    override val value: EventDispatcher
        get() {
            return cached ?: factory().also { cached = it }
        }

    override fun isInitialized(): Boolean {
        return cached != null
    }
}
