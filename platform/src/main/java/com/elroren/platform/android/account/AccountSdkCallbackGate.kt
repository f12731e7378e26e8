/*
 * Cancellation and completion flip one shared flag once, so only the first call returns true.
 */
package com.elroren.platform.android.account

import java.util.concurrent.atomic.AtomicBoolean

internal class AccountSdkCallbackGate {

    private val completed = AtomicBoolean(false)

    fun cancel(): Boolean = completed.compareAndSet(false, true)

    fun tryComplete(): Boolean = completed.compareAndSet(false, true)
}
