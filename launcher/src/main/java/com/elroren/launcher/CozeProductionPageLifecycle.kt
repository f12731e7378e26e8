/*
 * Tracks a page's lifecycle in a StateFlow and mirrors it into a shared page state. Callers drive
 * it with onCreate, onActive, onInactive and onDestroy. Each method except onDestroy checks the
 * current state and takes only allowed transitions, so a repeated call changes nothing. Entering
 * Active or Inactive sets the page state's active flag. Destroy also clears the back-gesture and
 * settled flags.
 */
package com.elroren.launcher

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CozeProductionPageLifecycle(
    private val pageState: CozeProductionPageState = CozeProductionPageState(),
) {
    private val mutableState = MutableStateFlow(
        CozeProductionPageLifecycleState.Initialized,
    )

    val state: StateFlow<CozeProductionPageLifecycleState> = mutableState.asStateFlow()

    fun onCreate() {
        if (mutableState.value == CozeProductionPageLifecycleState.Initialized) {
            mutableState.value = CozeProductionPageLifecycleState.Created
        }
    }

    fun onActive() {
        when (mutableState.value) {
            // Passes through Created so the state never jumps straight from Initialized to Active.
            // Collectors may still see only Active, because StateFlow conflates values.
            CozeProductionPageLifecycleState.Initialized -> {
                mutableState.value = CozeProductionPageLifecycleState.Created
                mutableState.value = CozeProductionPageLifecycleState.Active
                pageState.updateActive(active = true)
            }

            CozeProductionPageLifecycleState.Created,
            CozeProductionPageLifecycleState.Inactive,
            -> {
                mutableState.value = CozeProductionPageLifecycleState.Active
                pageState.updateActive(active = true)
            }

            // Destroyed is terminal for onActive and onInactive. Neither method leaves it.
            CozeProductionPageLifecycleState.Active,
            CozeProductionPageLifecycleState.Destroyed,
            -> Unit
        }
    }

    fun onInactive() {
        when (mutableState.value) {
            CozeProductionPageLifecycleState.Initialized,
            CozeProductionPageLifecycleState.Created,
            CozeProductionPageLifecycleState.Active,
            -> {
                mutableState.value = CozeProductionPageLifecycleState.Inactive
                pageState.updateActive(active = false)
            }

            CozeProductionPageLifecycleState.Inactive,
            CozeProductionPageLifecycleState.Destroyed,
            -> Unit
        }
    }

    /**
     * Runs from any state, even when already Destroyed, and resets all three page flags to false
     * each time.
     */
    fun onDestroy() {
        mutableState.value = CozeProductionPageLifecycleState.Destroyed
        pageState.updateActive(active = false)
        pageState.updateBackGestureRunning(running = false)
        pageState.updateSettled(settled = false)
    }
}
