/*
 * Passes the boolean result to onFinish, or ignores it when the callback is null.
 */
package com.bytedance.android.sdk.bdticketguard

internal class TryInitEncryptionCallback(private val callback: TicketInitCallback?) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = callback?.onFinish(p1) ?: Unit
}
