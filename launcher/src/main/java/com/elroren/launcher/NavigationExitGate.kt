/*
 * Lets exactly one of two competing shutdown paths, navigation exit or presentation close, claim
 * the gate. The first caller wins, and every later call to either method returns false because the
 * state never returns to ACTIVE.
 */
package com.elroren.launcher

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class NavigationExitGate {
    private val mutex = Mutex()
    private var state = State.ACTIVE

    /**
     * The mutex makes the check and the state change one step, so two concurrent callers cannot
     * both see ACTIVE and both win.
     */
    suspend fun beginNavigationExit(): Boolean = mutex.withLock {
        when (state) {
            State.ACTIVE -> {
                state = State.NAVIGATION_EXITED
                true
            }

            State.PRESENTATION_CLOSING,
            State.NAVIGATION_EXITED,
            -> false
        }
    }

    suspend fun beginPresentationClose(): Boolean = mutex.withLock {
        when (state) {
            State.ACTIVE -> {
                state = State.PRESENTATION_CLOSING
                true
            }

            State.PRESENTATION_CLOSING,
            State.NAVIGATION_EXITED,
            -> false
        }
    }

    enum class State {
        ACTIVE,
        PRESENTATION_CLOSING,
        NAVIGATION_EXITED,
    }
}
