/*
 * Keeps at most one pending callback, tagged with an increasing token, so register replaces any
 * earlier one. complete runs the callback only if its token still matches, so a stale or cancelled
 * token returns false.
 */
package com.elroren.app

internal object KmpStartupPresentationHandoff {
    data class Pending(
        val token: Long,
        val onTargetReady: () -> Unit,
    )

    private var nextToken: Long = 0
    private var pending: Pending? = null

    @Synchronized
    fun register(onTargetReady: () -> Unit): Long {
        nextToken += 1
        pending = Pending(nextToken, onTargetReady)
        return nextToken
    }

    fun complete(token: Long): Boolean {
        val callback =
            synchronized(this) {
                val current = pending
                if (current?.token != token) return false
                pending = null
                current.onTargetReady
            }
        // Runs outside the lock, so register or cancel on other threads need not wait for the
        // callback.
        callback()
        return true
    }

    @Synchronized
    fun cancel(token: Long) {
        if (pending?.token == token) pending = null
    }
}
