/*
 * Exposes a MutableStateFlow's value as a bound mutable property reference whose get and set read
 * and write the flow directly.
 */
package com.elroren.feature.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class SendCoordinatorState(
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
     * Any value is written as is, and collectors see it only if it differs from the current value.
     */
    override fun set(value: Any?) {
        (receiver as MutableStateFlow<Any?>).value = value
    }
}
