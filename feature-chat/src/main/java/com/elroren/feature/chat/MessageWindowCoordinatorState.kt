/*
 * Exposes a MutableStateFlow's value as a bound mutable property reference, where get returns the
 * current state and set overwrites it.
 */
package com.elroren.feature.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class MessageWindowCoordinatorState(
    receiver: Any?,
) : MutablePropertyReference0Impl(
    receiver,
    MutableStateFlow::class.java,
    "value",
    "getValue()Ljava/lang/Object;",
    0,
) {
    override fun get(): Any? {
        return (receiver as MutableStateFlow<*>).value
    }

    /**
     * The receiver must be a MutableStateFlow, or the cast throws ClassCastException; a value
     * equal to the current one is not emitted again.
     */
    override fun set(value: Any?) {
        (receiver as MutableStateFlow<Any?>).value = value
    }
}
