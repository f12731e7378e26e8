/*
 * A presentation session that lets only the first close through, guarded by a mutex. That close
 * may close the navigation handle, then passes it to onClosed. Leave requests go straight to
 * navigation.
 */
package com.elroren.launcher

import com.elroren.plugin.runtime.contract.PluginBeforeLeaveAction
import com.elroren.plugin.runtime.contract.PluginRuntimeOwnershipKey
import com.elroren.plugin.runtime.navigation.PluginRuntimeNavigationHandle
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationSession
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ProductionPluginRuntimePresentationSession(
    override val key: PluginRuntimeOwnershipKey,
    private val navigation: PluginRuntimeNavigationHandle,
    private val exitGate: NavigationExitGate,
    private val onClosed: suspend (PluginRuntimeNavigationHandle) -> Unit,
): PluginRuntimePresentationSession {
    private val closeMutex = Mutex()
    private var closed = false

    override suspend fun close(stableCode: String) {
        // Only the flag and the exit-gate call run under the lock. What beginPresentationClose
        // returns decides whether navigation is closed.
        val closeNavigation = closeMutex.withLock {
            // A repeated or concurrent later close returns here, so onClosed runs once per
            // session.
            if (closed) {
                return
            }
            closed = true
            exitGate.beginPresentationClose()
        }
        if (closeNavigation) {
            try {
                navigation.close(true)
            } catch (e: Throwable) {
                onClosed(navigation)
                throw e
            }
        }
        onClosed(navigation)
    }

    override suspend fun requestBeforeLeave(action: PluginBeforeLeaveAction): Boolean =
        navigation.requestBeforeLeave(action)
}
