/*
 * Exposes a MutableStateFlow's value as a bound mutable property reference: get reads the flow's
 * current value and set replaces it.
 */
package com.elroren.feature.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class InteractionCoordinatorState(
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
     * Setting a value equal to the current one emits nothing, because StateFlow conflates equal
     * values.
     */
    override fun set(value: Any?) {
        (receiver as MutableStateFlow<Any?>).value = value
    }
}
