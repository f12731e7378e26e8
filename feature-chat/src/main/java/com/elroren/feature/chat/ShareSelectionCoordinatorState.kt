/*
 * Exposes a MutableStateFlow's value as a bound mutable property reference: get reads the current
 * value and set replaces it.
 */
package com.elroren.feature.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ShareSelectionCoordinatorState(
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
     * Writing a value equal to the current one causes no emission, because StateFlow compares by
     * equality.
     */
    override fun set(value: Any?) {
        (receiver as MutableStateFlow<Any?>).value = value
    }
}
