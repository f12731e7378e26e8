/*
 * Forwards app foreground changes to a manager that runs keyed callbacks, and passes the manager's
 * registration and interrupted-flag calls through to it. Collection starts when the object is
 * first accessed and runs on InputAreaUiDispatcher.
 */
package com.elroren.inputarea

import com.elroren.runtime.appstate.CozeAppRecoverySignal
import com.elroren.runtime.appstate.CozeAppRecoverySignals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Singleton registry for app foreground / background transitions.
 *
 * Observes the app recovery signal on InputAreaUiDispatcher and forwards
 * distinct foreground changes to the manager.
 */
object InputAreaAppLifecycle {
    private val manager = InputAreaAppLifecycleManager()
    /**
     * SupervisorJob keeps the scope alive if a child coroutine fails, and nothing here cancels the
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)

    init {
        bind(signal = CozeAppRecoverySignals)
    }

    private fun bind(signal: CozeAppRecoverySignal) {
        scope.launch {
            // States without a foreground observation are dropped and repeats are collapsed, so
            // the values true, true, false reach the manager as true, then false.
            signal.state
                .filter { it.hasForegroundObservation }
                .map { it.isForeground }
                .distinctUntilChanged()
                .collect { isActive ->
                    manager.onAppStateChanged(isActive)
                }
        }
    }

    /**
     * Registration runs on the caller's thread, but state changes run on InputAreaUiDispatcher.
     */
    fun addAppActive(key: String, effect: () -> Unit) = manager.addAppActive(key, effect)

    fun addAppInactive(key: String, effect: () -> Unit) = manager.addAppInactive(key, effect)

    fun removeAppActive(key: String) = manager.removeAppActive(key)

    fun removeAppInactive(key: String) = manager.removeAppInactive(key)

    fun setInterrupted() = manager.setInterrupted()

    fun getInterrupted(): Boolean = manager.interrupted

    fun clearInterrupted() = manager.clearInterrupted()
}
