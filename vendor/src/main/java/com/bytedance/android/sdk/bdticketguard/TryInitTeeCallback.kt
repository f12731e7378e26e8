/*
 * Relays the boolean to onFinish; a null callback makes this a no-op.
 */
package com.bytedance.android.sdk.bdticketguard

internal class TryInitTeeCallback(private val callback: TicketInitCallback?) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = callback?.onFinish(p1) ?: Unit
}
