/*
 * Forwards the result to onFinish, and does nothing when the callback is null.
 */
package com.bytedance.android.sdk.bdticketguard

internal class TryInitReeCallback(private val callback: TicketInitCallback?) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = callback?.onFinish(p1) ?: Unit
}
